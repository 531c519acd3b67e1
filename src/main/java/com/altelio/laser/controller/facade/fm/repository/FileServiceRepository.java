/*
 * Keeps file records in memory, keyed by an incrementing id, and writes each file's bytes under a
 * configurable directory. Every public method is synchronized on the repository, so the id counter
 * and the map are only touched under its lock. saveFile creates records, and updateFile,
 * deleteFile and the two queries read or change them by id or code. Records are gone on restart,
 * while the written files stay on disk.
 */
package com.altelio.laser.controller.facade.fm.repository;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.fm.domain.FmFileDomainBean;
import com.altelio.laser.controller.facade.fm.domain.FmFileReDomainBean;
import com.altelio.laser.controller.facade.fm.domain.FmFilelistDomainBean;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;
import org.springframework.util.FileCopyUtils;

import lombok.SneakyThrows;

@Repository
public class FileServiceRepository {

	/**
	 * Insertion order is kept, so page queries list files oldest first unless the order is
	 * reversed.
	 */
	private final Map<Integer, FmFileReDomainBean> files = new LinkedHashMap<>();

	/**
	 * Starts at 0, so the first saved file gets id 1.
	 */
	private int lastFileId;

	/**
	 * Defaults to a relative directory named files, and Spring converts the string to a File.
	 */
	@Value("${fm.file.dir:files}")
	private File fileDir;

	@SneakyThrows
	public synchronized FmFileReDomainBean saveFile(byte[] bs, String tenantCode, String fileSort, String fileName, String fileType, String fileCode) {
		FmFileReDomainBean file = new FmFileReDomainBean();
		file.setFileId(++this.lastFileId);
		file.setFileCode(null == fileCode ? UUID.randomUUID().toString() : fileCode);
		file.setFileName(fileName);
		file.setFileSort(fileSort);
		file.setTenantCode(tenantCode);
		// The stored name is the file code plus the type as extension, so code abc and type png
		// give abc.png; a repeated caller-supplied code writes over that path.
		File path = new File(this.fileDir, file.getFileCode() + "." + fileType);
		// The directory is created before writing, so a fresh location works.
		this.fileDir.mkdirs();
		FileCopyUtils.copy(bs, path);
		file.setFileList(Collections.singletonList(new FmFilelistDomainBean(fileType, path.getPath())));
		this.files.put(file.getFileId(), file);
		return file;
	}

	public synchronized HtmlJsonReBean updateFile(FmFileDomainBean fmFileDomainBean) {
		FmFileReDomainBean file = this.files.get(fmFileDomainBean.getFileId());
		// A tenant mismatch is reported the same way as a missing id.
		if (null == file || !Objects.equals(file.getTenantCode(), fmFileDomainBean.getTenantCode())) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "not found");
		}
		file.setFileName(fmFileDomainBean.getFileName());
		file.setFileSort(fmFileDomainBean.getFileSort());
		return new HtmlJsonReBean();
	}

	public synchronized HtmlJsonReBean deleteFile(Integer fileId) {
		// A null or unknown id finds nothing to remove and reports not found.
		return null == this.files.remove(fileId) ? new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "not found") : new HtmlJsonReBean();
	}

	public synchronized SupQueryResult<FmFileReDomainBean> queryFilePage(Map<String, Object> param) {
		String fileName = (String) param.get("fileName");
		List<FmFileReDomainBean> list = new ArrayList<>();
		for (FmFileReDomainBean file : this.files.values()) {
			String name = file.getFileName();
			// The tenant must match exactly; when a fileName is given, only a Boolean TRUE fuzzy
			// value switches to substring matching, otherwise the names must be equal.
			if (Objects.equals(file.getTenantCode(), param.get("tenantCode"))
					&& (null == fileName || (Boolean.TRUE.equals(param.get("fuzzy")) ? null != name && name.contains(fileName) : fileName.equals(name)))) {
				FmFileReDomainBean bean = new FmFileReDomainBean();
				// Returned copies leave out fileList, so a page carries metadata only and does not
				// expose the stored record objects.
				BeanUtils.copyProperties(file, bean, "fileList");
				list.add(bean);
			}
		}
		if (Boolean.TRUE.equals(param.get("order"))) {
			Collections.reverse(list);
		}
		// page is 1-based; for example, page 2 with rows 10 over 15 matches gives indices 10 to
		// 15, and a page past the end clamps to an empty list.
		int page = Integer.parseInt((String) param.getOrDefault("page", "1"));
		int rows = Integer.parseInt((String) param.getOrDefault("rows", "10"));
		return new SupQueryResult<>(list.subList(Math.min((page - 1) * rows, list.size()), Math.min(page * rows, list.size())), list.size());
	}

	public synchronized List<FmFilelistDomainBean> queryFilelist(String fileCode) {
		// Returns the first matching record's list, or null when no code matches.
		return this.files.values().stream().filter(file -> file.getFileCode().equals(fileCode)).map(FmFileReDomainBean::getFileList).findFirst().orElse(null);
	}
}
