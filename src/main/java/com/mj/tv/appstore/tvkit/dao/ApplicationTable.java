/*
 * Mirrors the installed apps that have a launcher activity into a SQLite table and serves them
 * back as AppInfoProto lists. Each row holds a label, the path of a PNG icon saved in an "icons"
 * folder, a package name and a launch class name. The lazily created singleton builds the table in
 * create and then fills it off the calling thread: initList asks PackageManager for
 * ACTION_MAIN/CATEGORY_LAUNCHER activities, saves each icon through saveDrawableIcon and upserts a
 * row by package name through writeItem. The per-package calls insertItem, deleteItem and
 * updateList change single rows, refresh the static appCounts and call the registered
 * OnTableListeners. The readers collapse rows that share a package name and order them with
 * sortApp.
 */
package com.mj.tv.appstore.tvkit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;
import android.util.Log;

import com.mj.tv.appstore.tvkit.KitApplication;
import com.mj.tv.appstore.tvkit.util.FormatUtils;
import com.student.chatmodule.utils.LogUtils;
import com.mj.tv.appstore.tvkit.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationTable extends AbstractTable {

	/**
	 * Set by the first getInstance call and reused after that; getInstance takes no lock.
	 */
	private static ApplicationTable instance;
	/**
	 * 表内的应用数据数量
	 */
	public static int appCounts;
	/**
	 * Set once in the constructor; saveDrawableIcon writes every PNG into this folder, so the
	 * stored DATA_ICON values point inside it.
	 */
	private String mIconFilePath;

	/**
	 * Callbacks run by notifyOnTableListeners after rows change; the same listener may be added
	 * more than once and is then called once per entry.
	 */
	private List<OnTableListener> OnTableListeners = new ArrayList<OnTableListener>();

	private String TAG = "ApplicationTable";

	/**
	 * Set to true by writeItem only when it inserts a new row; initList checks it to decide
	 * whether to notify listeners after a scan.
	 */
	private boolean isWrite = Boolean.FALSE;

	/**
	 * These column readers look up the index by name on each call, so the cursor only has to
	 * include the column and be positioned on a row.
	 */
	static int getId(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(Fields._ID));
	}

	static String getText(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.DATA_TEXT));
	}

	static String getIcon(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.DATA_ICON));
	}

	static String getPName(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.DATA_PNAME));
	}

	static String getCName(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.DATA_CNAME));
	}

	/**
	 * The first call runs the constructor, which needs KitApplication.getInstance() to already
	 * return a context for getFilesDir.
	 */
	public static ApplicationTable getInstance() {
		if (instance == null) {

			instance = new ApplicationTable();
		}
		return instance;
	}

	private ApplicationTable() {
		// Creates the icons folder under the app's private files directory once, so later icon
		// writes have a target.
		File iconFile = new File(KitApplication.getInstance().getFilesDir() + File.separator
				+ "icons");
		if (!iconFile.exists()) {
			iconFile.mkdir();
		}
		mIconFilePath = iconFile.toString();
	}

	/**
	 * Recounts the rows through the background runner; any exception is swallowed, so a failed
	 * count leaves appCounts unchanged.
	 */
	public void updataCounts() {
		Runnable run = new Runnable() {
			public void run() {
				try {
					SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
					updateCount(db);
				} catch (Exception e) {

				}
			}
		};

		KitApplication.getInstance().runBackground(run);
	}

	/**
	 * 
	 * 监听器接口
	 * 
	 */
	public interface OnTableListener {
		/**
		 * Called after rows are added or removed, on the thread that made the change; for the
		 * initial fill that is whatever thread runBackground uses.
		 */
		void onDataChage();
	}

	/**
	 * 表字段
	 * 
	 */
	public static final class Fields implements BaseColumns {

		public static final String TAB_NAME = "ApplicationTable";
		/**
		 * 标题字段
		 */
		public static final String DATA_TEXT = "_DATA_TEXT";
		/**
		 * 图标字段
		 */
		public static final String DATA_ICON = "_DATA_ICOM";
		/**
		 * 包名字段
		 */
		public static final String DATA_PNAME = "_DATA_PNAME";
		/**
		 * 类名字段
		 */
		public static final String DATA_CNAME = "_DATA_CNAME";

		/**
		 * Returned by getProjection and used as the projection of this class's queries; the static
		 * column readers depend on these names.
		 */
		public static final String[] COLUMNS = { _ID, DATA_TEXT, DATA_ICON, DATA_PNAME, DATA_CNAME };
	}

	/**
	 * 表数据保存类
	 * 
	 */
	public static final class AppInfoProto {

		/**
		 * 表字段id
		 */
		private int id;
		/**
		 * 表字段标题
		 */
		private String text = "";
		/**
		 * 表字段应用图标
		 */
		private String icon;
		/**
		 * 表字段包名
		 */
		private String pname;
		/**
		 * 表字段类名
		 */
		private String cname;

		/**
		 * 获取表字段id
		 * 
		 * @return 表内id
		 */
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * 获取Label
		 * 
		 * @return 应用名称
		 */
		public String getText() {
			// Returns an empty string, not null, when setText was never called; the other string
			// fields stay null.
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * 获取应用图标路径
		 * 
		 * @return 应用图标路径
		 */
		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		/**
		 * 获取应用包名
		 * 
		 * @return 应用包名
		 */
		public String getPname() {
			return pname;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		/**
		 * 获取应用类名
		 * 
		 * @return 应用类名
		 */
		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}
	}

	/**
	 * 添加数据监听器
	 * 
	 * @param add
	 *            数据监听器
	 */
	public void addOnTableListener(OnTableListener add) {

		OnTableListeners.add(add);
	}

	/**
	 * 删除数据监听器
	 * 
	 * @param del
	 *            数据监听器
	 */
	public void removeOnTableListener(OnTableListener del) {
		// ArrayList.remove drops only the first matching entry, so a listener added twice stays
		// registered once.
		OnTableListeners.remove(del);
	}

	public List<OnTableListener> getOnTableListeners() {
		// A read-only view of the live list, so later adds and removes show through it.
		return Collections.unmodifiableList(OnTableListeners);
	}

	protected void notifyOnTableListeners() {
		LogUtils.e(TAG, "notifyOnTableListeners");
		// The loop iterates over a snapshot, so a listener that adds or removes listeners during
		// its callback does not disturb the iteration.
		List<OnTableListener> copy = new ArrayList<OnTableListener>(getOnTableListeners());
		for (OnTableListener _l : copy) {
			// An exception from one listener is printed, and the remaining listeners are still
			// called.
			try {
				_l.onDataChage();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void create(SQLiteDatabase db) {

		LogUtils.e(TAG, "--------create-----------");
		// _ID INTEGER PRIMARY KEY lets SQLite assign the row ids. No unique constraint is placed
		// on the package column, so one row per package depends on writeItem looking the name up
		// first.
		String sql = "CREATE TABLE " + Fields.TAB_NAME + " (" + Fields._ID
				+ " INTEGER PRIMARY KEY," + Fields.DATA_TEXT + " TEXT," + Fields.DATA_ICON
				+ " TEXT," + Fields.DATA_PNAME + " TEXT," + Fields.DATA_CNAME + " TEXT);";
		DataBaseManager.execSQL(db, sql);
		// The fill runs asynchronously, so the table is still empty when create returns; readers
		// learn about the rows through the listener callback.
		initTableDataAsyn(db);
	}

	/**
	 * Upserts by package name. It returns the number of updated rows when a row exists, or the new
	 * row id when it inserts. For example, if "pkg.a" already sits in row 5, an update returns 1,
	 * not 5.
	 */
	public int writeItem(String text, String icon, String pname, String cname) {
		ContentValues cv = new ContentValues();
		cv.put(Fields.DATA_TEXT, text);
		cv.put(Fields.DATA_ICON, icon);
		cv.put(Fields.DATA_PNAME, pname);
		cv.put(Fields.DATA_CNAME, cname);
		SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
		int rowId = hasItem(pname);
		if (rowId > -1) {
			return db.update(getTableName(), cv, BaseColumns._ID + "=?",
					new String[] { String.valueOf(rowId) });
		} else {
			long id = db.insert(getTableName(), null, cv);
			// Only an insert sets the flag; an update of an existing row leaves it as it was.
			isWrite = Boolean.TRUE;
			return (int) id;
		}
	}

	/**
	 * 按包名判断是否已经存在对应应用
	 * 
	 * @param pname
	 * @return 如果存在返回对应的表内id，否则返回-1
	 */
	private int hasItem(String pname) {
		// Returns the id of the first row the query yields when several rows share the package
		// name, and -1 when there is none.
		int id;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadableDatabase();
		Cursor c = db.query(getTableName(), getProjection(), Fields.DATA_PNAME + "=?",
				new String[] { pname }, null, null, null);
		if (hasData(c)) {
			c.moveToFirst();
			id = c.getInt(c.getColumnIndex(BaseColumns._ID));
			closeCurosr(c);
		} else {
			closeCurosr(c);
			id = -1;
		}
		return id;
	}

	/**
	 * Reads every row, keeps one entry per package name and returns the result in sortApp's group
	 * order.
	 */
	public List<AppInfoProto> readAllList() {
		List<AppInfoProto> apps = new ArrayList<AppInfoProto>();
		Cursor c = list();
		while (c.moveToNext()) {
			AppInfoProto app = new AppInfoProto();
			app.setId(getId(c));
			app.setText(getText(c));
			app.setIcon(getIcon(c));
			app.setPname(getPName(c));
			app.setCname(getCName(c));
			apps.add(app);
		}
		closeCurosr(c);
		/**去重*/
		Map<String, AppInfoProto> map  = new HashMap<String, AppInfoProto>(); 
		if(apps!=null&&apps.size()!=0){
			for(int i =0;i<apps.size();i++){
				map.put(apps.get(i).pname, apps.get(i));
			}
		}
		LogUtils.i(TAG, "-----------------map.size()-----------------"+map.size());
		// HashMap iteration order is arbitrary, so the order inside each sortApp group is not the
		// table order.
		List<AppInfoProto> uniqueApps = new ArrayList<AppInfoProto>(map.values());
		apps.clear();
		apps.addAll(uniqueApps);
		sortApp(apps);
		return apps;
	}
	
	/**
	 * 读取表内应用数据
	 * 
	 * @param MAX_COUNT
	 *            每页显示最大数量
	 * @param mfrist
	 *            首个应用入口(模板)
	 * @return 应用数据集合 *
	 */
	public List<AppInfoProto> readAllList(int MAX_COUNT, AppInfoProto mfrist) {
		List<AppInfoProto> apps = new ArrayList<AppInfoProto>();
		Cursor c = list();
		while (c.moveToNext()) {
			AppInfoProto app = new AppInfoProto();
			app.setId(getId(c));
			app.setText(getText(c));
			app.setIcon(getIcon(c));
			app.setPname(getPName(c));
			app.setCname(getCName(c));
			apps.add(app);
		}
		closeCurosr(c);
		/**去重*/
		Map<String, AppInfoProto> map  = new HashMap<String, AppInfoProto>(); 
		if(apps!=null&&apps.size()!=0){
			for(int i =0;i<apps.size();i++){
				map.put(apps.get(i).pname, apps.get(i));
			}
		}
		LogUtils.i(TAG, "-----------------map.size()-----------------"+map.size());
		List<AppInfoProto> uniqueApps = new ArrayList<AppInfoProto>(map.values());
		apps.clear();
		List<AppInfoProto> mAppList = new ArrayList<AppInfoProto>();
		// uniqueApps is never null here; when it is empty, the method returns an empty list and
		// mfrist is not used.
		if (uniqueApps != null && uniqueApps.size() != 0) {
		LogUtils.i(TAG, "-----------------$mRm.size()-----------------"+uniqueApps.size());
			/**每页显示数小于固定显示数,显示所有应用**/
			if (uniqueApps.size() <= MAX_COUNT) {
				// When everything fits on one page, mfrist is left out entirely.
				apps.addAll(uniqueApps);
				sortApp(apps);
			} else {
				// mfrist joins the list before sorting, so it lands first only if its package name
				// is "all". With MAX_COUNT 8 and 12 unique apps, 13 entries are sorted and only
				// the first 8 are returned. A null mfrist is dropped by sortApp.
				apps.add(mfrist);
				apps.addAll(uniqueApps);
				sortApp(apps);
				// subList is a view backed by apps, so the returned list shares its storage with
				// it.
				mAppList = apps.subList(0, MAX_COUNT);
				apps = mAppList;
			}
		}
		return apps;
	}

	/**
	 * 重新排序应用数据,按类型分类优先级,all>com.voole开头>其他
	 * 
	 * @param mList
	 */
	private void sortApp(List<AppInfoProto> mList) {
		LogUtils.i(TAG, "-----------------mList-----------------"+mList.size());
		// Items are appended to the buckets in input order, so order within each group is kept.
		// For example, [other, all, prefixed] becomes [all, prefixed, other], where "prefixed"
		// starts with the prefix tested below. Null items, and items whose package name fails
		// StringUtil.isNotNull, are dropped.
		List<AppInfoProto> oneList = new ArrayList<AppInfoProto>();
		List<AppInfoProto> ownList = new ArrayList<AppInfoProto>();
		List<AppInfoProto> otherList = new ArrayList<AppInfoProto>();
		for (AppInfoProto _app : mList) {
			LogUtils.i(TAG, "-----------------_app-----------------"+_app);
			if (_app != null) {
				String pName = _app.getPname();
				if (StringUtil.isNotNull(pName)) {
					if (pName.equals("all")) {
						oneList.add(_app);
					} else if (pName.startsWith("com.voole")) {
						ownList.add(_app);
					} else {
						otherList.add(_app);
					}
				}
			}
		}
		// The list passed in is reordered in place, so callers read the result from their own
		// list.
		mList.clear();
		if (oneList.size()>0&&oneList!=null) {

			mList.addAll(oneList);
		}
		mList.addAll(ownList);
		mList.addAll(otherList);
	}

	@Override
	protected String getTableName() {
		return Fields.TAB_NAME;
	}

	@Override
	protected String[] getProjection() {
		return Fields.COLUMNS;
	}

	/** 重新更新AppTable **/
	public void reUpdateTable() {
		// Rescans the installed apps in the background. Existing rows are updated by package name,
		// but rows for apps that are no longer installed stay, because initList never deletes.
		SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
		initTableDataAsyn(db);
	}

	/**
	 * 调用后台线程初始化表内应用数据
	 * 
	 * @param db
	 */
	private void initTableDataAsyn(final SQLiteDatabase db) {
		LogUtils.e(TAG, "initTableData------>START");
		Runnable run = new Runnable() {
			public void run() {
				// initList runs before updateCount, so the count includes the rows this scan
				// wrote; the db handle is captured and used later on the runner's thread.
				initList(db);
				updateCount(db);
			}
		};
		LogUtils.e(TAG, "initTableData-->EXIT");
		KitApplication.getInstance().runBackground(run);
	}

	/**
	 * 通过包名读取应用信息
	 */
	public AppInfoProto readAppInfo(String packageName) {
		// Uses the first launcher activity of the package and saves its icon as "<package>.png".
		// If the package has no launcher activity, the result keeps the defaults: text "" and null
		// icon, package and class.
		LogUtils.e(TAG, "----------readAppInfo-----");
		Context mContext = KitApplication.getInstance();
		PackageManager pm = mContext.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resloveInfos = pm.queryIntentActivities(mainIntent, 0);
		AppInfoProto app = new AppInfoProto();
		for (ResolveInfo mResolveInfo : resloveInfos) {
			if (!mResolveInfo.activityInfo.packageName.equals(packageName)) {
				continue;
			}
			String className = mResolveInfo.activityInfo.name;
			String name = mResolveInfo.loadLabel(pm).toString();
			Drawable icon = mResolveInfo.loadIcon(pm);
			app.setText(name);
			app.setIcon(saveDrawableIcon(icon, packageName + ".png"));
			app.setPname(packageName);
			app.setCname(className);
			break;
		}
		return app;
	}

	/**
	 * 读取已安装应用的隐式相关信息
	 * 
	 * @param db
	 */
	private void initList(SQLiteDatabase db) {
		LogUtils.e(TAG, "initList------>START");
		Context mContext = KitApplication.getInstance();
		PackageManager pm = mContext.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resloveInfos = pm.queryIntentActivities(mainIntent, 0);
		// Provisional value equal to the number of launcher activities; updateCount later replaces
		// it with the table row count.
		appCounts = resloveInfos.size();
		List<AppInfoProto> _data = new ArrayList<AppInfoProto>();
		// One entry per launcher activity. A package with two launcher activities produces two
		// entries, and writeItem's upsert leaves only the later one's label and class in the row.
		for (int i = 0; i < resloveInfos.size(); i++) {
			String text = resloveInfos.get(i).loadLabel(pm).toString(); // 获得应用程序的Label
			Drawable icon = resloveInfos.get(i).loadIcon(pm); // 获得应用程序的图标,
			String pname = resloveInfos.get(i).activityInfo.packageName; // 获得该应用程序的包名
			String cname = resloveInfos.get(i).activityInfo.name; // 获得应用程序的启动Activity的类名称
			// Icon files are named by scan position, so "appicon_3.png" holds the fourth activity
			// of this scan; a later scan in a different order overwrites it with another app's
			// icon.
			String iconPath = saveDrawableIcon(icon, "appicon_" + i + ".png");
			Log.i(TAG, "text =" + text + ",iconPath=" + iconPath + ",pname=" + pname + ",cname="
					+ cname);
			AppInfoProto _app = new AppInfoProto();
			_app.setText(text);
			_app.setIcon(iconPath);
			_app.setPname(pname);
			_app.setCname(cname);
			_data.add(_app);
		}

		if (_data != null && _data.size() > 0) {
			for (AppInfoProto _info : _data) {

				// The & operators evaluate all four checks, but the result matches &&; a row is
				// written only when all four values pass.
				if (StringUtil.isNotNull(_info.getText()) & StringUtil.isNotNull(_info.getIcon())
						& StringUtil.isNotNull(_info.getPname())
						& StringUtil.isNotNull(_info.getCname())) {

					writeItem(_info.getText(), _info.getIcon(), _info.getPname(), _info.getCname());
				}

			}
			// Listeners are called once for the whole batch, and only if some insert has set
			// isWrite.
			if (isWrite) {
				notifyOnTableListeners();
			}

		} else {
			LogUtils.e(TAG, "数据插入失败");
		}
	}

	/**
	 * The second argument is used as the file name inside the icons folder.
	 */
	String saveDrawableIcon(Drawable icon, String pkgName) {
		File file = new File(mIconFilePath, pkgName);
		// drawable转byte;
		byte[] bytes = FormatUtils.getInstance().Drawable2Bytes(icon);
		try {
			FileOutputStream fio = new FileOutputStream(file);
			if (bytes.length > -1) {
				fio.write(bytes);
				fio.flush();
				fio.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned whether or not the write succeeded, so callers cannot tell from the
		// return value alone.
		return file.toString();
	}

	/**
	 * 安装一个应用所要写入表
	 * 
	 * @param packageName
	 */
	public void insertItem(String packageName) {

		LogUtils.e(TAG, "----------insertItem-----");
		// This is a plain insert with no lookup of an existing row, so the same package can end up
		// in several rows; readAllList collapses them by package name.
		AppInfoProto _item = readAppInfo(packageName);
		SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
		ContentValues cv = new ContentValues();
		String text = _item.getText();
		String icon = _item.getIcon();
		String pname = _item.getPname();
		String cname = _item.getCname();

		// When the package has no launcher activity, readAppInfo leaves text empty and the rest
		// null, so nothing is written and neither the count nor the listeners change.
		if (StringUtil.isNotNull(text) & StringUtil.isNotNull(icon) & StringUtil.isNotNull(pname)
				& StringUtil.isNotNull(cname)) {

			cv.put(Fields.DATA_TEXT, text);
			cv.put(Fields.DATA_ICON, icon);
			cv.put(Fields.DATA_PNAME, pname);
			cv.put(Fields.DATA_CNAME, cname);
			db.insert(getTableName(), null, cv);
			updateCount(db);
			notifyOnTableListeners();
		}

	}

	/**
	 * 删除一条表应用
	 * 
	 * @param pname
	 */
	public void deleteItem(String pname) {

		// One hard-coded package name is never removed from the table.
		if (!pname.equals("com.voole.desktop3")) {

			LogUtils.e(TAG, "----------deleteItem-----");
			SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
			Cursor result = db.query(getTableName(), getProjection(), Fields.DATA_PNAME + "= ?",
					new String[] { pname }, null, null, null);
			File _delFile = null;
			// Only the first matching row's icon path is collected, although the delete below
			// removes every row with that package name.
			if (result.moveToNext()) {
				String path = getIcon(result);
				if (StringUtil.isNotNull(path)) {
					_delFile = new File(path);
				}
			}
			closeCurosr(result);
			db.delete(getTableName(), Fields.DATA_PNAME + "= ?", new String[] { pname });
			updateCount(db);
			notifyOnTableListeners();
			// The final copy lets the anonymous Runnable capture the file. The icon is removed
			// through the background runner after the listeners have been notified.
			final File _file = _delFile;
			Runnable run = new Runnable() {
				public void run() {
					if (_file != null && _file.exists()) {
						_file.delete();
					}
				}
			};

			KitApplication.getInstance().runBackground(run);

		}

	}

	/**
	 * 检查更新表
	 * 
	 * @param pname
	 */
	public void updateList(String pname) {
		// Toggles the package's presence: if a row exists it is deleted, otherwise the package is
		// read from PackageManager and inserted. Two calls for the same installed package
		// therefore delete the row and then add it back.
		if (!pname.equals("com.voole.desktop3")) {
			LogUtils.e(TAG, "----------updateList-----");
			SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
			Cursor result = db.query(getTableName(), getProjection(), Fields.DATA_PNAME + "= ?",
					new String[] { pname }, null, null, null);
			if (result.moveToNext()) {
				deleteItem(pname);
			} else {
				insertItem(pname);
			}
			// The lookup cursor is closed only after deleteItem or insertItem has run.
			closeCurosr(result);
		}
	}

	/**
	 * 查询表内应用数量
	 * 
	 * @param db
	 */
	void updateCount(SQLiteDatabase db) {
		LogUtils.e(TAG, "----------updateCount-----");
		Cursor c = db.query(getTableName(), getProjection(), null, null, null, null, null);
		// When hasData reports no rows, appCounts keeps its previous value instead of dropping to
		// 0.
		if (hasData(c)) {
			appCounts = c.getCount();
		}
		closeCurosr(c);
	}

}
