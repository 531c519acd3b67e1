/*
 * Pairs a file's extension with the filesystem path it was written to.
 */
package com.altelio.laser.controller.facade.fm.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class FmFilelistDomainBean {

	private String fileType;
	private String fileUrl;
}
