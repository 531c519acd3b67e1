/*
 * Adds to the file metadata the list of stored type-and-path entries.
 */
package com.altelio.laser.controller.facade.fm.domain;

import java.util.List;

import lombok.Data;

@Data
public class FmFileReDomainBean extends FmFileDomainBean {

	private List<FmFilelistDomainBean> fileList;
}
