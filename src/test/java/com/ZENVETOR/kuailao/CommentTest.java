/*
 * Tests a merchant's comments. They cover the all-comments page with its score, a single comment
 * with its picture album, the report flow, and the length limit on a report.
 */
package com.ZENVETOR.kuailao;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.EditText;

import com.ZENVETOR.kuailao.ui.BusinessAlbum_Activity;
import com.ZENVETOR.kuailao.ui.MAllComment_Activity;
import com.ZENVETOR.kuailao.ui.MBussinessDetail_Activity;
import com.ZENVETOR.kuailao.ui.MComment_Report_Activity;
import com.ZENVETOR.kuailao.ui.MLook_Comment_Activity;

import org.junit.Test;

public class CommentTest extends AppTest {

	@Test
	public void allCommentsPageOnAndOneOpensWithItsPictures() {
		open(MBussinessDetail_Activity.class, "mer_id", "1");
		awaitText("停车方便");
		device.tap("查看全部评价");
		device.awaitScreen(MAllComment_Activity.class);
		awaitText("肥牛新鲜，就是排队久");
		assertEquals("4.8", textOf("txt_fenzhi"));
		// Scrolls until the comment appears, since it may sit below the first screen of the list.
		scrollTo("pull_refresh_scrollview05", "锅底很香，服务周到");
		device.tap("锅底很香，服务周到");
		device.awaitScreen(MLook_Comment_Activity.class);
		awaitText("快捞测试");
		AdapterView<?> pictures = (AdapterView<?>) device.find("gv_pl_pic1");
		device.await(() -> pictures.getChildCount() == 2);
		// Clicking the second picture opens the album at that picture, shown as 2/2.
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		device.awaitScreen(BusinessAlbum_Activity.class);
		assertEquals("评论相册", textOf("header_layout_title"));
		assertEquals("2/2", textOf("tv_album_index"));
	}

	@Test
	public void aReportReachesTheBackendAndOtherNeedsWords() {
		login();
		open(MBussinessDetail_Activity.class, "mer_id", "1");
		awaitText("停车方便");
		device.tap("停车方便");
		device.awaitScreen(MLook_Comment_Activity.class);
		device.tap("btn_jubao2");
		device.tap("举报");
		device.awaitScreen(MComment_Report_Activity.class);
		device.tap("其他");
		device.tap("提交");
		// Choosing the other reason without any text is refused before anything is sent.
		awaitText("请填写举报内容");
		device.type("et_jubao_content", "与本店无关");
		device.tap("提交");
		awaitText("举报成功，我们会尽快处理");
		device.awaitScreen(MLook_Comment_Activity.class);
	}

	@Test
	public void aReportStopsAtThreeHundredCharactersWhileTyping() {
		open(MComment_Report_Activity.class, "gc_id", "1");
		device.tap("其他");
		EditText content = (EditText) device.find("et_jubao_content");
		// Fills exactly 300 characters and puts the cursor at the end, so inserting one more tests
		// the limit at the moment of typing.
		content.setText(new String(new char[300]).replace('\0', '字'));
		content.setSelection(300);
		content.getText().insert(300, "多"); // the 301st character, typed at the end
		awaitText("举报信息最多300字");
		// The extra character is dropped and the cursor stays at the end.
		assertEquals(300, content.length());
		assertEquals(300, content.getSelectionStart());
	}
}
