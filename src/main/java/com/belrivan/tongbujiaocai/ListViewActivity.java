/*
 * Lets the user browse the textbook files (".xlc") stored under /mnt/ that match the grade or
 * subject chosen on the previous screen, and opens a tapped file in a separate reader activity.
 * onCreate reads the keyword and mode from the launching Intent and builds MyListAdapter, whose
 * addAllItem walks the directory tree breadth-first using a chain of ItemNode entries. It then
 * keeps only files that isRightItem accepts and sorts them by name. If nothing matches,
 * DisplayEmptyFile hides the list and shows a centred message instead.
 */
package com.belrivan.tongbujiaocai;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ListViewActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private MyListAdapter listAdapter;
	private String keyWordsString = null;// 保存年级关键词年级或学科关键词
	/**
	 * True means keyWordsString is a grade number and false means it is a subject code; both the
	 * file filter and the empty-list message branch on it.
	 */
	private boolean keyWordFlag = false;
	private RelativeLayout relativeLayout = null;
	private TextView textView = null;// 显示目录空
	/**
	 * Indexed by the keyword parsed as an integer minus one, so keyword "1" maps to the first
	 * entry; subjectItem below is indexed the same way.
	 */
	private int[] gradeItem = { R.string.grade01_hint, R.string.grade02_hint,
			R.string.grade03_hint, R.string.grade04_hint, R.string.grade05_hint,
			R.string.grade06_hint, R.string.grade07_hint, R.string.grade08_hint,
			R.string.grade09_hint };

	private int[] subjectItem = { R.string.yuwen_hint, R.string.shuxue_hint,
			R.string.yingyu_hint, R.string.wuli_hint, R.string.huaxue_hint,
			R.string.shengwu_hint, R.string.dili_hint, R.string.lishi_hint,
			R.string.zhengzhi_hint };

	Button close;

	/**
	 * Hides the navigation bar in sticky immersive mode; the context must be an Activity or the
	 * cast fails, and it is re-applied in onResume as well as in onCreate.
	 */
	public static void hideNavKey(Context context) {
		Activity activity = ((Activity) context);
		View decorView = activity.getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// requestWindowFeature above has to run before setContentView, which is why the
		// full-screen setup comes first.
		setContentView(R.layout.list);
		hideNavKey(this);

		relativeLayout = this
				.findViewById(R.id.jiaocaiListView);
		/*获取intent中的数据*/
		Intent intent = this.getIntent();
		// The extra keys come from string resources, so the launching side must use the same
		// resources (SubjectFragment does) for the values to arrive.
		keyWordsString = intent.getStringExtra(this.getResources().getString(
				R.string.keyword));
		keyWordFlag = intent.getBooleanExtra(this.getResources().getString(
				R.string.keywordflag), false);
		/*设置listview*/
		listView = this.findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);

		// The directory scan runs synchronously on the UI thread inside addAllItem, so the adapter
		// is complete before its count is checked here.
		listAdapter = new MyListAdapter(keyWordsString, keyWordFlag);
		listAdapter.addAllItem();
		// With no matches the adapter is never attached, and the message view replaces the list.
		if (listAdapter.getCount() == 0) {
			DisplayEmptyFile();
		} else {
			listView.setAdapter(listAdapter);
		}

		close = this.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ListViewActivity.this.finish();
			}
		});
	}

	/**
	 * Builds the "directory empty" message from R.string.dir_empty and the grade or subject name.
	 * The textView null check means the label is added to the layout only once, even if this is
	 * called again.
	 */
	public void DisplayEmptyFile() {
		RelativeLayout.LayoutParams tvParams = null;
		String showString = null;

		listView.setVisibility(View.GONE);
		if (textView == null) {
			tvParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView = new TextView(this);

			// The keyword is parsed as a 1-based index: for example "3" gives i = 2, which selects
			// the third grade or subject hint. A non-numeric keyword makes parseInt throw here.
			int i = Integer.parseInt(keyWordsString) - 1;
			if (keyWordFlag) {
				showString = this.getResources().getString(R.string.dir_empty,
						this.getResources().getString(gradeItem[i]));
			}
			else {
				showString = this.getResources().getString(R.string.dir_empty,
						this.getResources().getString(subjectItem[i]));
			}

			textView.setText(showString);
			textView.setTextSize(26.0f);
			tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			relativeLayout.addView(textView, tvParams);
		}
	}

	/**
	 * Joins the clicked entry's directory and file name into a full path and hands it, together
	 * with the app title and icon, to the external reader activity.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		FilePath filePath = (FilePath) listAdapter.getItem(position);
		String fullFilePath = filePath.filePath + File.separator
				+ filePath.fileName;

		final Intent intent = new Intent();
		// Launched by explicit package and class name, so the reader app has to be installed
		// separately; without it the tap does nothing.
		intent.setClassName("com.belrivan.xlclibrary",
				"com.belrivan.xlclibrary.BookViewActivity");
		
		Resources resources = this.getResources(); 

		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				R.drawable.ic_launcher);

		// The launcher icon is decoded and re-encoded as PNG bytes so it can travel as a byte[]
		// extra.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
																 
		// Rewrites the "/storage/sdcard0/" prefix to "/mnt/sdcard/" so the path the reader
		// receives uses the /mnt/sdcard form; other paths pass through unchanged.
		intent.putExtra("path", fullFilePath.replace("/storage/sdcard0/", "/mnt/sdcard/"));
		intent.putExtra("title", resources.getString(R.string.app_name));
		intent.putExtra("icon", baos.toByteArray());

		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	private class ItemView {
		TextView filePathView;
		TextView fileNameView;
		ImageView imageView;
	}

	/**
	 * Holds the matching files as FilePath entries for the ListView. The list is filled once by
	 * addAllItem and then read by getCount, getItem and getView.
	 */
	public class MyListAdapter extends BaseAdapter {
		private ArrayList<FilePath> arrayList = null;
		private String keyWord = null;
		private boolean keyWordFlag = false;
		private LayoutInflater inflater;
		private File curDir = null;
		private File[] children = null;

		/**
		 * headNode starts the queue of directories still to scan, tailNode is where new
		 * directories are appended, and curNode is the one being scanned.
		 */
		private ItemNode headNode = null;
		private ItemNode tailNode = null;
		private ItemNode curNode = null;

		public MyListAdapter() {
			inflater = (LayoutInflater) ListViewActivity.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			arrayList = new ArrayList<FilePath>();
			headNode = new ItemNode();
			// The scan root; the no-argument constructor sets it, and the keyword constructor
			// chains to it, so every adapter starts at /mnt/.
			headNode.setPath("/mnt/");

			tailNode = headNode;
		}

		public MyListAdapter(String keyWords, boolean keyWordsFlag) {
			this();
			this.keyWord = keyWords;
			this.keyWordFlag = keyWordsFlag;
		}

		/**
		 * Breadth-first walk: each subdirectory found is appended after tailNode, and the loop
		 * follows next links until it reaches the end, so directories discovered during the walk
		 * are also scanned. A null listFiles result (unreadable or missing directory) is skipped.
		 * Entries that are not directories are tested with isRightItem.
		 */
		public void addAllItem() {
			String fullPath = null;

			curNode = headNode;
			while (curNode != null) {
				curDir = new File(curNode.path);
				children = curDir.listFiles();
				if (children != null) {
					for (int i = 0; i < children.length; i++) {
						fullPath = children[i].getPath();

						// "/mnt/sdcard" is not queued as a directory; its name has no extension,
						// so the isRightItem branch rejects it as well.
						if (children[i].isDirectory()
								&& !fullPath.contentEquals("/mnt/sdcard")) {
							tailNode.insertNode(children[i]
									.getAbsolutePath());
							tailNode = tailNode.getNext();
						} else if (isRightItem(children[i].getName())) {
							arrayList.add(new FilePath(children[i]
									.getParent(), children[i].getName()));
						}
					}
				}
				curNode = curNode.getNext();
			}

			// Sorting is by file name only, using String.compareTo, so files from different
			// directories interleave by name.
			Collections.sort(arrayList, new Comparator<FilePath>() {

				@Override
				public int compare(FilePath lhs, FilePath rhs) {

					return lhs.fileName.compareTo(rhs.fileName);
				}
			});
			this.notifyDataSetChanged();
		}

		/**
		 * Returns the lowercased text after the last dot, for example "Book.XLC" gives "xlc". It
		 * returns null for null, empty or dotless names, and for a name whose only dot is the
		 * first character, because dot must be greater than 0.
		 */
		public String getFileExtName(String filename) {
			if ((filename != null) && (filename.length() > 0)) {
				int dot = filename.lastIndexOf(".");
				if ((dot > 0) && (dot < filename.length())) {
					return filename.substring(dot + 1).toLowerCase(
							Locale.CHINESE);
				}
			}
			return null;
		}

		/**
		 * Accepts only ".xlc" files. In grade mode, characters 4 to 5 of the name must be a code
		 * from "01" to "18" that maps to the keyword's grade. In subject mode, characters 2 to 3
		 * must equal the keyword string exactly.
		 */
		public Boolean isRightItem(String fileName) {
			boolean result = false;
			String extName = null;

			extName = getFileExtName(fileName);
			if (extName != null) {
				if (extName.equals("xlc")) {
					if (keyWordFlag) {
						try {
							String gradeCode = null;
							int grade = -1;
							// The range check uses string comparison on the two characters, and
							// the try block catches a name too short to slice or a non-numeric
							// code.
							gradeCode = fileName.substring(4, 6);
							if (gradeCode.compareTo("01") >= 0
									&& gradeCode.compareTo("18") <= 0) {
								grade = Integer.parseInt(gradeCode);
								// Two codes map to each grade, for example "03" gives (3+1)/2 = 2
								// and "04" gives (4+1)/2 = 2, while "18" gives 9.
								grade = (grade + 1) / 2;
								if (grade == Integer.parseInt(keyWord))
									result = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (fileName.substring(2, 4).equals(keyWord))
						result = true;
				}
			}
			return result;
		}

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return arrayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the ItemView holder stored as the view tag. It picks the icon
		 * from the file's parent folder name and shows a shortened file name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemView itemView;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				itemView = new ItemView();

				itemView.filePathView = convertView
						.findViewById(R.id.filepath);
				itemView.fileNameView = convertView
						.findViewById(R.id.filename);
				itemView.imageView = convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(itemView);

			} else {
				itemView = (ItemView) convertView.getTag();
			}

			FilePath item = (FilePath) getItem(position);

			/*设置图片*/
			String[] folders = item.filePath.split("/");
			// The last path segment is the parent folder's name; a subject name not listed below
			// falls to the default icon.
			String name = folders[folders.length - 1];
			switch (name) {
			case "语文":
				itemView.imageView.setImageResource(R.drawable.uistudy14);
				break;

			case "数学":
				itemView.imageView.setImageResource(R.drawable.uistudy02);
				break;

			case "英语":
				itemView.imageView.setImageResource(R.drawable.uistudy03);
				break;

			case "化学":
				itemView.imageView.setImageResource(R.drawable.uistudy04);
				break;

			case "生物":
				itemView.imageView.setImageResource(R.drawable.uistudy07);
				break;

			case "物理":
				itemView.imageView.setImageResource(R.drawable.uistudy08);
				break;

			case "地理":
				itemView.imageView.setImageResource(R.drawable.uistudy11);
				break;

			case "历史":
			case "历史与社会":
				itemView.imageView.setImageResource(R.drawable.uistudy06);
				break;

			case "政治":
			case "思想品德":
				itemView.imageView.setImageResource(R.drawable.uistudy13);
				break;

			default:
				itemView.imageView.setImageResource(R.drawable.uistudy15);
				break;
			}

			// The display name is the last "_"-separated part with ".xlc" removed, for example
			// "a_b_Unit1.xlc" shows "Unit1"; a name without "_" is shown whole.
			String[] nameParts = item.fileName.split("_");
			name = nameParts[nameParts.length > 1? nameParts.length-1:0];
			itemView.fileNameView.setText(name.replace(".xlc", ""));
			return convertView;
		}

	}

	private class FilePath {
		String filePath;
		String fileName;

		public FilePath() {
			super();
		}

		public FilePath(String path, String name) {
			this();
			this.filePath = path;
			this.fileName = name;
		}
	}

	/**
	 * A singly linked list node holding one directory path; it serves as the queue for the
	 * breadth-first scan in addAllItem.
	 */
	private class ItemNode {
		private String path;
		private ItemNode next;

		public void setPath(String path) {
			this.path = path;
		}

		public ItemNode getNext() {
			return next;
		}

		/**
		 * Sets this node's next to a new node, so it is called only on the current tail.
		 */
		public void insertNode(String path) {
			ItemNode node = new ItemNode();
			node.path = path;
			this.next = node;
		}
	}

	@Override
	protected void onResume() {
		hideNavKey(this);

		super.onResume();
	}

	
	
}
