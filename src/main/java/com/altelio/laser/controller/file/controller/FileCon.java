/*
 * Spring MVC controller whose JSON endpoints under /web/fm/file check request parameters and pass
 * file record updates, deletions, paged queries and Base64 image uploads to FileServiceRepository.
 * Missing or blank input is logged under the CODE prefix and answered with an error bean or null,
 * without calling the repository. Paged queries add ordering and fuzzy-match flags to the map
 * built from the request. One variant also looks up the storage entries for each row's file code
 * and attaches them.
 */
package com.altelio.laser.controller.file.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.fm.domain.FmFileDomainBean;
import com.altelio.laser.controller.facade.fm.domain.FmFileReDomainBean;
import com.altelio.laser.controller.facade.fm.domain.FmFilelistDomainBean;
import com.altelio.laser.controller.facade.fm.repository.FileServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/fm/file", name = "文件服务")
public class FileCon extends SpringmvcController {

	/**
	 * Prefix for log keys; each method appends its own name, such as ".deleteFile".
	 */
	private static String CODE = "fm.file.con";

	@Autowired
	private FileServiceRepository fileServiceRepository;

	@Override
	protected String getContext() {
		return "file";
	}

	@RequestMapping(value = "updateFile.json", name = "更新文件服务")
	@ResponseBody
	public HtmlJsonReBean updateFile(HttpServletRequest request, FmFileDomainBean fmFileDomainBean) {
		if (null == fmFileDomainBean) {
			this.logger.error(CODE + ".updateFile", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// The tenant code taken from the request replaces any value bound from form data before
		// the update is sent.
		fmFileDomainBean.setTenantCode(getTenantCode(request));
		return this.fileServiceRepository.updateFile(fmFileDomainBean);
	}

	@RequestMapping(value = "deleteFile.json", name = "删除文件服务")
	@ResponseBody
	public HtmlJsonReBean deleteFile(String fileId) {
		if (StringUtils.isBlank(fileId)) {
			this.logger.error(CODE + ".deleteFile", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Integer.valueOf throws NumberFormatException for a non-numeric id such as "abc", and
		// nothing here catches it.
		return this.fileServiceRepository.deleteFile(Integer.valueOf(fileId));
	}

	@RequestMapping(value = "queryFilePage.json", name = "查询文件服务分页列表")
	@ResponseBody
	public SupQueryResult<FmFileReDomainBean> queryFilePage(HttpServletRequest request) {
		Map<String, Object> param = assemMapParam(request);
		// When assemMapParam returns null, the flags are skipped and null is passed on to the
		// repository.
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
		}
		return this.fileServiceRepository.queryFilePage(param);
	}
	
	@RequestMapping(value = "queryFilelist.json", name = "文件存储信息查询")
	@ResponseBody
	public Object queryFilelist(String fileCode) {
		if (StringUtils.isBlank(fileCode)) {
			this.logger.error(CODE + ".queryFilelist", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		return this.fileServiceRepository.queryFilelist(fileCode);
	}

	@RequestMapping(value = "queryFileAndListPage.json", name = "查询文件服务分页列表")
	@ResponseBody
	public SupQueryResult<FmFileReDomainBean> queryFileAndListPage(HttpServletRequest request) {
		Map<String, Object> param = assemMapParam(request);
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
		}
		SupQueryResult<FmFileReDomainBean> result = this.fileServiceRepository.queryFilePage(param);
		// A page of 10 rows triggers 10 further queryFilelist calls. A row whose list comes back
		// null or empty keeps its current fileList.
		List<FmFileReDomainBean> list = result.getList();
		if (!list.isEmpty()) {
			for (FmFileReDomainBean fmFileReDomainBean : list) {
				String fileCode = fmFileReDomainBean.getFileCode();
				List<FmFilelistDomainBean> fileList = fileServiceRepository.queryFilelist(fileCode);
				if(fileList != null && !fileList.isEmpty()){
					fmFileReDomainBean.setFileList(fileList);
				}
			}
		}
		return result;
	}
	@RequestMapping(value = "uploadFileBase64.json", name = "上传Base64格式文件")
	@ResponseBody
	public FmFileReDomainBean uploadFileBase64(HttpServletRequest request,String base64Data, String fileSort) {
		if(StringUtils.isBlank(base64Data)||StringUtils.isBlank(fileSort)) {
			this.logger.error(CODE + ".uploadFileBase64", "param is null");
			return null;
		}
		String dataPrefix = "";
		String data = "";
		// For "data:image/png;base64,iVBOR...", parts[0] is "data:image/png;" and parts[1] is the
		// payload. Input without the marker gives one part and is rejected. So does input with the
		// marker twice, which gives three parts. So does "data:image/png;base64,", because split
		// drops the trailing empty string.
		String[] parts = base64Data.split("base64,");
		if(parts != null && parts.length == 2){
			dataPrefix = parts[0];
			data = parts[1];
		}else{
			this.logger.error(CODE + ".uploadFileBase641.check", "param is null");
			return null;
		}
		   
		String suffix = "";
		// Prefixes are matched case-insensitively and include the trailing semicolon. Only these
		// four image types get a suffix; any other type returns null.
		if("data:image/jpeg;".equalsIgnoreCase(dataPrefix)){//data:image/jpeg;base64,base64编码的jpeg图片数据
		    suffix = ".jpg";
		} else if("data:image/x-icon;".equalsIgnoreCase(dataPrefix)){//data:image/x-icon;base64,base64编码的icon图片数据
		    suffix = ".ico";
		} else if("data:image/gif;".equalsIgnoreCase(dataPrefix)){//data:image/gif;base64,base64编码的gif图片数据
		    suffix = ".gif";
		} else if("data:image/png;".equalsIgnoreCase(dataPrefix)){//data:image/png;base64,base64编码的png图片数据
		    suffix = ".png";
		} else {
			this.logger.error(CODE + ".uploadFileBase641.suffix", "param is null");
			return null;
		}
		// Base64解码
		byte[] bs = Base64Utils.decodeFromString(data);

		// substring(1) removes the leading dot, so ".png" is passed as "png".
		return fileServiceRepository.saveFile(bs, getTenantCode(request), fileSort, "", suffix.substring(1), null);
	}
}
