/*
 * Drives the file endpoints end to end through MockMvc, posting query-string parameters with a
 * tenantCode header and checking the JSON responses. Files are written into target, so tests can
 * read them back from disk. Each test uses its own tenant codes because in-memory records persist
 * across tests sharing the context, and separate tenants keep one test's uploads out of another's
 * queries.
 */
package com.altelio.laser.controller.file.controller;

import static com.jayway.jsonpath.JsonPath.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Points the file directory at the build output folder that the path assertions below expect.
 */
@SpringBootTest(properties = "fm.file.dir=target")
@AutoConfigureMockMvc
class FileConTest {

	@Autowired
	private MockMvc mockMvc;

	private ResultActions call(String job, String tenantCode, String... params) throws Exception {
		return this.mockMvc.perform(post("/web/fm/file/" + job + ".json?" + String.join("&", params)).header("tenantCode", tenantCode));
	}

	private String upload(String tenantCode, String type) throws Exception {
		// The fixed base64 payload is what the upload test expects to find in the written file.
		return call("uploadFileBase64", tenantCode, "base64Data=data:image/" + type + ";base64,cG5n", "fileSort=logo")
				.andReturn().getResponse().getContentAsString();
	}

	@Test
	void uploadFileBase64() throws Exception {
		String fileCode = read(upload("t1", "png"), "$.fileCode");
		assertEquals("png", Files.readString(Paths.get("target", fileCode + ".png")));
		// A bmp upload is expected to return an empty response body.
		assertEquals("", upload("t1", "bmp"));
	}

	@Test
	void queryFilelist() throws Exception {
		String fileCode = read(upload("t2", "gif"), "$.fileCode");
		// The expected URL is the configured directory joined to the file code and extension.
		call("queryFilelist", "t2", "fileCode=" + fileCode).andExpect(jsonPath("$[0].fileUrl").value("target/" + fileCode + ".gif"));
	}

	@Test
	void queryFilePage() throws Exception {
		upload("t3", "png");
		int fileId = read(upload("t3", "gif"), "$.fileId");
		// The total counts both uploads, while rows=1 returns a single entry that is expected to
		// carry the gif upload's id.
		call("queryFilePage", "t3", "rows=1").andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.list[*].fileId").value(fileId));
	}

	@Test
	void queryFileAndListPage() throws Exception {
		upload("t4", "png");
		// Unlike queryFilePage, this result is expected to include each file's fileList entries.
		call("queryFileAndListPage", "t4").andExpect(jsonPath("$.list[0].fileList[0].fileType").value("png"));
	}

	@Test
	void updateFile() throws Exception {
		int fileId = read(upload("t5", "png"), "$.fileId");
		upload("t5", "gif");
		call("updateFile", "t5", "fileId=" + fileId, "fileName=a.png").andExpect(jsonPath("$.success").value(true));
		// Tenant t6 does not own the file, so the update is expected to fail.
		call("updateFile", "t6", "fileId=" + fileId).andExpect(jsonPath("$.success").value(false));
		// A partial name is expected to find the renamed file, so this query relies on substring
		// matching.
		call("queryFilePage", "t5", "fileName=a.").andExpect(jsonPath("$.list[*].fileName").value("a.png"));
	}

	@Test
	void deleteFile() throws Exception {
		String fileId = "fileId=" + read(upload("t7", "png"), "$.fileId");
		call("deleteFile", "t7", fileId).andExpect(jsonPath("$.success").value(true));
		// A second delete of the same id fails, and an empty id fails as well.
		call("deleteFile", "t7", fileId).andExpect(jsonPath("$.success").value(false));
		call("deleteFile", "t7", "fileId=").andExpect(jsonPath("$.success").value(false));
	}
}
