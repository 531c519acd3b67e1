/*
 * Holds a stored file's metadata, keyed by a numeric id and a tenant code.
 */
package com.altelio.laser.controller.facade.fm.domain;

import lombok.Data;

@Data
public class FmFileDomainBean {

	private Integer fileId;
	private String fileCode;
	private String fileName;
	private String fileSort;
	private String tenantCode;
}
