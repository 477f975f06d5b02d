/*
 * Drives ListViewActivity through real files: each test makes empty book files in subject folders,
 * opens the list either by clicking through MainActivity or from a built intent, then checks the
 * rows, the empty message, or the intent a tapped row starts. The helpers share the books folder,
 * which makeFolder creates and deleteFolder empties around every test.
 */
package com.belrivan.tongbujiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The list scans the real /mnt/: each test keeps its books in a folder of its own there. */
@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {

	private final File books = new File("/mnt/tongbujiaocai-test");

	@Before
	public void makeFolder() {
		// mkdir returns false if the folder already exists, so a folder left behind by an aborted
		// run fails every test until it is removed.
		assertTrue(books.mkdir());
	}

	@After
	public void deleteFolder() {
		// Only two levels are deleted, which is enough because book only ever creates one folder
		// level under books.
		for (File folder : books.listFiles()) {
			for (File book : folder.listFiles()) {
				book.delete();
			}
			folder.delete();
		}
		books.delete();
	}

	private File book(String folder, String name) throws IOException {
		File file = new File(new File(books, folder), name);
		// The result of mkdir is ignored so that several books can share one folder.
		file.getParentFile().mkdir();
		assertTrue(file.createNewFile());
		return file;
	}

	/** Clicks through the home screen as a person would and returns what it starts. */
	private Intent pick(int pickerButton, int bookButton) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(pickerButton).performClick();
		// Lets posted work, such as the switch to the chosen picker, finish before the second
		// button is looked up.
		ShadowLooper.idleMainLooper();
		main.findViewById(bookButton).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private ListViewActivity open(Intent intent) {
		return Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
	}

	private Intent intent(String keyword, boolean grade) {
		// The literal keys must equal the values of R.string.keyword and R.string.keywordflag,
		// which the pick tests confirm by reading the same keys.
		return new Intent().putExtra("keyword", keyword).putExtra("keywordflag", grade);
	}

	private ListView rows(ListViewActivity list) {
		ListView listView = list.findViewById(R.id.listView1);
		// Under Robolectric the ListView makes no row views until this call, and getChildAt would
		// return null without it.
		shadowOf(listView).populateItems();
		return listView;
	}

	private void assertRow(ListView listView, int row, String title, int icon) {
		View view = listView.getChildAt(row);
		assertEquals(title, ((TextView) view.findViewById(R.id.filename)).getText().toString());
		// getCreatedFromResId tells which drawable resource the row's icon was made from.
		assertEquals(icon, shadowOf(((ImageView) view.findViewById(R.id.imageView1))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void gradePickerOpensThatGradesBooks() throws IOException {
		// Grade 4 keeps xx0407 and drops xx0409, and the row title is the text after the second
		// underscore without the extension.
		book("物理", "xx0407_光学.xlc");
		book("物理", "xx0409_电学.xlc");

		Intent intent = pick(R.id.gradeButton, R.id.grade04ImageBtn);
		assertEquals(ListViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("4", intent.getStringExtra("keyword"));
		assertTrue(intent.getBooleanExtra("keywordflag", false));

		ListView listView = rows(open(intent));
		assertEquals(1, listView.getCount());
		assertRow(listView, 0, "光学", R.drawable.uistudy08);
	}

	@Test
	public void subjectPickerListsThatSubjectSortedWithFolderIconsAndCloses()
			throws IOException {
		book("语文", "b_0201_阅读.xlc");
		book("数学", "a_0201_代数.xlc");
		book("其他", "c_0201_几何.xlc");
		// "a_0101" carries 01 where the others carry 02, so it is left out for keyword "02".
		book("数学", "a_0101_拼音.xlc");

		Intent intent = pick(R.id.subjectButton, R.id.shuxueImageBtn);
		assertEquals("02", intent.getStringExtra("keyword"));
		assertFalse(intent.getBooleanExtra("keywordflag", true));

		ListViewActivity list = open(intent);
		ListView listView = rows(list);
		assertEquals(3, listView.getCount());
		// The expected order follows the a, b, c prefixes of the file names rather than the folder
		// names, and each folder gives its own icon: 数学 gives uistudy02, 语文 gives uistudy14 and 其他
		// gives uistudy15.
		assertRow(listView, 0, "代数", R.drawable.uistudy02);
		assertRow(listView, 1, "阅读", R.drawable.uistudy14);
		assertRow(listView, 2, "几何", R.drawable.uistudy15);

		list.findViewById(R.id.close).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void fileNamesFollowTheGradeAndExtensionRules() {
		// MyListAdapter is an inner class, so it needs an opened ListViewActivity as its outer
		// instance.
		ListViewActivity.MyListAdapter grade3 = open(intent("3", true)).new MyListAdapter("3", true);
		assertTrue(grade3.isRightItem("xx0105.xlc"));
		assertTrue(grade3.isRightItem("xx0106.XLC"));
		// For grade 3 the cases accept 05 and 06 in the digits after "xx01" and refuse 07, 00, 19
		// and a letter; the extension match ignores case.
		assertFalse(grade3.isRightItem("xx0107.xlc"));
		assertFalse(grade3.isRightItem("xx0100.xlc"));
		assertFalse(grade3.isRightItem("xx0119.xlc"));
		assertFalse(grade3.isRightItem("xx010a.xlc"));
		assertFalse(grade3.isRightItem("a.xlc"));
		assertFalse(grade3.isRightItem("xx0105.pdf"));
		assertFalse(grade3.isRightItem(".xlc"));
	}

	@Test
	public void emptyListShowsCentredMessageWithTheLabel() {
		assertEmpty(open(intent("9", true)), "九年级");
		// The same layout serves both modes: grade "9" shows the label 九年级 and subject "09" shows
		// 政治.
		assertEmpty(open(intent("09", false)), "政治");
	}

	private void assertEmpty(ListViewActivity list, String label) {
		assertEquals(View.GONE, list.findViewById(R.id.listView1).getVisibility());
		RelativeLayout layout = list.findViewById(R.id.jiaocaiListView);
		// The message is expected to be the layout's last child, added after the hidden list.
		TextView message = (TextView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(list.getString(R.string.dir_empty, label), message.getText().toString());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) message
				.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
	}

	@Test
	public void tappingARowHandsTheBookToTheReader() throws IOException {
		File file = book("数学", "a_0201_代数.xlc");
		ListViewActivity list = open(intent("02", false));
		shadowOf(rows(list)).performItemClick(0);

		// The reader is started for a result, and the row's full file path travels in the "path"
		// extra.
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("com.belrivan.xlclibrary", intent.getComponent().getPackageName());
		assertEquals("com.belrivan.xlclibrary.BookViewActivity",
				intent.getComponent().getClassName());
		assertEquals(file.getPath(), intent.getStringExtra("path"));
		assertEquals("同步教材", intent.getStringExtra("title"));
		byte[] icon = intent.getByteArrayExtra("icon");
		assertNotNull(BitmapFactory.decodeByteArray(icon, 0, icon.length));

		// With no reader installed, a tap leaves the list open.
		shadowOf(list.getApplication()).checkActivities(true);
		shadowOf(rows(list)).performItemClick(0);
		assertFalse(list.isFinishing());
	}
}
