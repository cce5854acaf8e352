/*
 * Shows a paged online high-score list and the world rank of the locally stored score, and lets
 * the player submit that score. Each network call runs on its own thread and hands its result back
 * with runOnUiThread, so offset, recordsCount, loading and the adapter rows change on the UI
 * thread. Scrolling to the end appends a page, while swipes and the rank button call reload, which
 * moves offset and refetches with the rows cleared.
 */
package org.pridabex.android.mad.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.pridabex.android.mad.util.HttpUtil;
import org.pridabex.android.mad.util.MadUtil;
import org.pridabex.android.mad.util.SAXHandlerRunnable;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HallOfFameActivity extends ListActivity implements OnScrollListener, View.OnTouchListener {
	
	private static final int TEXT_INPUT_BOX_VALUE = 259;

	private FameListAdapter adapter;
	/**
	 * Rank index of the first loaded row; the header sits at adapter position 0, so row labels
	 * start at offset + 1.
	 */
	private int offset = 0;
	/**
	 * Total number of records, or -1 while unknown; it is set once a page comes back shorter than
	 * perPageSize.
	 */
	private int recordsCount = -1;
	/**
	 * True while a page request is out; it blocks further fetches and keeps getView from filling
	 * data rows.
	 */
	private boolean loading;
	private Configure configure;
	private float downX, downY;
	private StatisticsStatus stat;
	private Typeface tfNormal, tfBold;
	private Runnable onerror;

	private void updateTextView(View parent, int id, Typeface tf, String value) {
		TextView tv = (TextView) parent.findViewById(id);
		tv.setTypeface(tf);
		tv.setText(value);
	}
	
	/**
	 * Position counts the header as 0, so the label reads offset + position; only the highlight
	 * for the player's own row is set here, over the stripe colour getView already set.
	 */
	private void updateItem(View item, int position, FameItem fameItem) {
		((TextView) item.findViewById(R.id.HOFI_Position)).setText(String.valueOf(offset + position) + ".");
		updateTextView(item, R.id.HOFI_Name, tfNormal, fameItem.player);
		updateTextView(item, R.id.HOFI_Score, tfNormal, toDecimal(fameItem.score));
		updateTextView(item, R.id.HOFI_Updated, tfNormal, fameItem.updated);
		if (fameItem.me) {
			item.setBackgroundColor(configure.meLineColor);
		}
	}
	
	/**
	 * Builds the number three digits at a time from the right, inserting each group at the front:
	 * 1005 gives "5", padded to "005" because score is still at least 1000, then "1,005". The
	 * do-while makes 0 come out as "0".
	 */
	private String toDecimal(int score) {
		StringBuffer buf = new StringBuffer();
		do {
			if (buf.length() > 0) {
				buf.insert(0, ',');
			}
			String mod = String.valueOf(score % 1000);
			buf.insert(0, mod);
			if (score >= 1000) {
				for (int i = 0; i < 3 - mod.length(); i ++) {
					buf.insert(0, '0');
				}
			}
			score /= 1000;
		}
		while (score > 0);
		return buf.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hall_of_fame);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setListAdapter(adapter = new FameListAdapter(this));
	    getListView().setOnScrollListener(this);
	    getListView().setOnTouchListener(this);
	    tfNormal = Typeface.defaultFromStyle(Typeface.NORMAL);
	    tfBold = Typeface.defaultFromStyle(Typeface.BOLD);
	    configure = new Configure();
		stat = MadUtil.loadStatisticsFromStorage(this);
		configure.uustr = MadUtil.getUUStr(this);
		onerror = new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), R.string.service_unavailable, Toast.LENGTH_LONG).show();
					}
				});
			}
		};
		// Only stats stored in slot 0 can go to the board: submitted ones show the current rank
		// with a display button, and others show an estimated rank with a submit button.
		if (stat != null && stat.slot == 0) {
			Button btn = (Button) findViewById(R.id.HOF_Submit);
			if (stat.submitted) {
				showSubmittedRank();
				btn.setText(R.string.display);
			}
			else {
				showEstimatedRank();
				btn.setText(R.string.submit);
				btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						doSubmit();
					}
				});
			}
		}
		else {
			setStatusBarVisibility(View.VISIBLE);
			setStatusText(getString(R.string.new_stat_needed_to_submit));
		}
	    fetchMore(false);
	}

	/**
	 * Asks where the stored score would place without submitting it; the answer is parsed on a
	 * worker thread and shown on the UI thread.
	 */
	private void showEstimatedRank() {
		PositionSAXHandler handler = new PositionSAXHandler();
		String url = String.format("%s/hof!pos.x?a=%d&s=%d", configure.siteUrl, configure.appId, stat.getScore());
		HallOfFameActivity activity = this;
		new Thread(new SAXHandlerRunnable(url, handler, new Runnable() {
			public void run() {
				final int pos = handler.getPosition();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.setStatusBarVisibility(View.VISIBLE);
						activity.setStatusText(String.format(activity.getString(R.string.estimated_rank_of_world), getRankStr(pos)));
						activity.findViewById(R.id.HOF_Submit).setVisibility(View.VISIBLE);
					}
				});
			}
		}, onerror)).start();
	}

	/**
	 * Asks for the rank submitted under this device's uustr, then makes the button jump to the
	 * page holding it: position 37 with a page size of 10 reloads from 30.
	 */
	private void showSubmittedRank() {
		PositionSAXHandler handler = new PositionSAXHandler();
		String url = String.format("%s/hof!my-pos.x?a=%d&uustr=%s", configure.siteUrl, configure.appId, configure.uustr);
		HallOfFameActivity activity = this;
		new Thread(new SAXHandlerRunnable(url, handler, new Runnable() {
			public void run() {
				final int pos = handler.getPosition();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.setStatusBarVisibility(View.VISIBLE);
						activity.setStatusText(String.format(activity.getString(R.string.current_rank_of_world), getRankStr(pos)));
						activity.findViewById(R.id.HOF_Submit).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.HOF_Submit).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								activity.reload(pos - pos % configure.perPageSize);
								activity.setStatusBarVisibility(View.GONE);
							}
						});
					}
				});
			}
		}, onerror)).start();
	}
	
	/**
	 * Turns a zero-based position into a one-based rank; only the first three get a suffix, so 0
	 * gives "1st" and 10 gives "11".
	 */
	private String getRankStr(int pos) {
		String p;
		switch (pos) {
		case 0:
			p = "1st";
			break;
		case 1:
			p = "2nd";
			break;
		case 2:
			p = "3rd";
			break;
		default:
			p = String.valueOf(pos + 1);
		}
		return p;
	}
	
	private void setStatusBarVisibility(int visibility) {
		View view = findViewById(R.id.HOF_StatusBar);
		view.setVisibility(visibility);
	}

	private void setStatusText(String text) {
		TextView status = ((TextView) findViewById(R.id.HOF_StatusText));
		status.setText(text);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// The header shifts rows by one, so the last data row sits at position
			// getRecordSize(); stopping there loads the next page.
			if (view.getLastVisiblePosition() == adapter.getRecordSize()) {
				fetchMore(false);
			}
		}
	}

	/**
	 * With clear set, the page is refetched from offset and replaces the rows; otherwise it is
	 * appended after the loaded rows, so offset 20 with 10 rows loaded asks for o = 30.
	 */
	private void fetchMore(boolean clear) {
		int i = clear ? 0 : adapter.getRecordSize();
		// No fetch starts while one is out, past the known end, or once maxPageSize rows are held.
		if (!loading && hasMoreRecords(offset, i) && i < configure.maxPageSize) {
			final int o = offset + i;
			String url = String.format("%s/hof!list.x?a=%d&o=%d&l=%d&uustr=%s", configure.siteUrl, configure.appId, o, configure.perPageSize, configure.uustr);
			ListSAXHandler handler = new ListSAXHandler();
			// Set before the thread starts, so a second idle scroll cannot request the same page.
			loading = true;
			new Thread(new SAXHandlerRunnable(url, handler, new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A short page marks the end. For o = 50 with 10 returned, recordsCount
							// becomes 60.
							if (handler.getCount() != configure.perPageSize) {
								recordsCount = o + handler.getCount();
							}
							// A reload while this page was loading moved offset: the page is
							// dropped and the new offset is loaded.
							if (offset + i != o) {
								loading = false;
								fetchMore(true);
								return;
							}
							// Old rows are dropped only once their replacement has arrived.
							if (clear) {
								adapter.clear();
							}
							adapter.merge(handler.getItems());
							adapter.notifyDataSetChanged();
							loading = false;
						}
					});
				}
			}, new Runnable() {
				public void run() {
					// A failed page releases loading too, so a later scroll or swipe fetches again.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Rows that a reload left under another offset go with the page.
							if (clear || offset + i != o) {
								adapter.clear();
								adapter.notifyDataSetChanged();
							}
							loading = false;
						}
					});
					onerror.run();
				}
			})).start();
		}
	}
	
	/**
	 * True while the total is unknown or offset + itemSize is below it: with 60 records, offset 50
	 * and 10 rows loaded, it is false.
	 */
	private boolean hasMoreRecords(int offset, int itemSize) {
		return offset + itemSize < recordsCount || recordsCount == -1;
	}

	/**
	 * Without a stored commander's name, TextInputBox opens first, and onActivityResult stores the
	 * name and calls this again; with a name, the submission runs on a worker thread.
	 */
	private void doSubmit() {
		Global.init(getApplication());
		String name = Global.preferences.getCommandersName();
		if (name.length() == 0) {
			Intent i = new Intent(this, TextInputBox.class);
			startActivityForResult(i, TEXT_INPUT_BOX_VALUE);
		}
		else if (stat != null) {
			new Thread(new MyPositionRunnable(this, configure, name)).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TEXT_INPUT_BOX_VALUE:
			if (resultCode == Activity.RESULT_OK) {
				String name = data.getStringExtra(Constant.NAME_KEY);
				Global.preferences.setCommandersName(name);
				doSubmit();
			}
		}
	}

	/**
	 * Offsets at or past a known end are ignored. If a page is already loading, fetchMore does
	 * nothing here, and that page's callback sees the moved offset and fetches again.
	 */
	private void reload(int offset) {
		if (hasMoreRecords(offset, 0)) {
			this.offset = offset;
			fetchMore(true);
		}
	}

	/**
	 * A swipe counts when it takes under one second, moves wider than dix(100) and stays flatter
	 * than diy(50). Right goes back one page, and left goes past the loaded rows: with offset 30,
	 * page size 10 and 10 rows, right gives 20 and left gives 40. A negative start is ignored.
	 * Returning false lets the list handle the touch as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (event.getEventTime() - event.getDownTime() < 1000 && Math.abs(downX - event.getX()) > MadUtil.dix(100) && Math.abs(downY - event.getY()) < MadUtil.diy(50)) {
				boolean backward = downX < event.getX();
				int i = backward ? offset - configure.perPageSize : offset + adapter.getRecordSize();
				if (i >= 0) {
					reload(i - i % configure.perPageSize);
				}
			}
			break;
		}
		return false;
	}

	public static class Configure {
		public String uustr;
		public int appId = Constant.APP_ID;
		public String siteUrl = "http://android.example";
		public int perPageSize = Constant.HOF_PAGE_SIZE;
		public int maxPageSize = Constant.HOF_MAX_PAGE_SIZE;
		public int oddLineColor = Color.BLACK;
		public int evenLineColor = Color.rgb(32, 32, 32);
		public int meLineColor = Color.rgb(64, 64, 96);
	}

	/**
	 * Holds the loaded rows; its count is one more than the rows because position 0 is the column
	 * header.
	 */
	private class FameListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private ArrayList<FameItem> items = new ArrayList<FameItem>();
		public FameListAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void merge(List<FameItem> list) {
			items.addAll(list);
		}

		public void clear() {
			items.clear();
		}
		
		public int getRecordSize() {
			return items.size();
		}

		public int getCount() {
			return items.size() + 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View item;
			if (convertView == null) {
				item = mInflater.inflate(R.layout.hall_of_fame_item, parent, false);
			}
			else {
				item = convertView;
			}
			// The colour is set on every bind because a recycled view may still carry another
			// row's highlight; even positions, the header included, get evenLineColor.
			item.setBackgroundColor(position % 2 == 0 ? configure.evenLineColor : configure.oddLineColor);
			if (position == 0) {
				((TextView) item.findViewById(R.id.HOFI_Position)).setText("");
				updateTextView(item, R.id.HOFI_Name, tfBold, "Player");
				updateTextView(item, R.id.HOFI_Score, tfBold, "Score");
				updateTextView(item, R.id.HOFI_Updated, tfBold, "Updated");
			}
			else if (!loading) {
				try {
					updateItem(item, position, items.get(position - 1));
				}
				catch (IndexOutOfBoundsException e) {
				}
			}
			return item;
		}
	}
	
	/**
	 * Each start element overwrites position with its position attribute, so the last element read
	 * wins; with no element, it stays -1.
	 */
	private static class PositionSAXHandler extends DefaultHandler {
		private int position = -1;
		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			position = MadUtil.toInteger(attributes.getValue("position"), -1);
		}
		public int getPosition() {
			return position;
		}
	}
	
	/**
	 * Makes one FameItem per relative element, preferring a non-empty specificName over name and
	 * setting me whenever the attribute is present; count lets fetchMore spot a short page.
	 */
	private static class ListSAXHandler extends DefaultHandler {
		private List<FameItem> items = new LinkedList<FameItem>();
		private int count = 0;
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			if (localName.equalsIgnoreCase("relative")) {
				FameItem item = new FameItem();
				String playerName = attributes.getValue("name");
				String specificName = attributes.getValue("specificName");
				item.player = specificName != null && specificName.length() > 0 ? specificName : playerName;
				item.score = MadUtil.toInteger(attributes.getValue("score"), 0);
				item.updated = attributes.getValue("modified");
				item.me = attributes.getValue("me") != null;
				count += 1;
				items.add(item);
			}
		}
		public int getCount() {
			return count;
		}
		public List<FameItem> getItems() {
			return items;
		}
	}
	
	private static class FameItem {
		private String player;
		private int score;
		private String updated;
		private boolean me;
	}

	/**
	 * Runs on a worker thread: when a name is given it submits the stored stats, marks them
	 * submitted and saves them, then reloads the page holding this device's position. Any
	 * exception goes to onerror, and submitted is set only after doSubmitScore returns without
	 * throwing.
	 */
	private static class MyPositionRunnable implements Runnable {
		private HallOfFameActivity activity;
		private String name;
		private Configure configure;
		public MyPositionRunnable(HallOfFameActivity activity, Configure configure, String name) {
			this.activity = activity;
			this.name = name;
			this.configure = configure;
		}
		public void run() {
			try {
				if (activity.stat != null && name.length() > 0) {
					MadUtil.doSubmitScore(configure.siteUrl, configure.appId, configure.uustr, activity.stat, name);
					activity.stat.submitted = true;
					MadUtil.saveToPrivateFile(activity, Constant.GAME_STATISTICS_STORAGE_FILE[0], activity.stat);
				}
				URL url = new URL(String.format("%s/hof!my-pos.x?a=%d&uustr=%s", configure.siteUrl, configure.appId, configure.uustr));
				PositionSAXHandler handler = new PositionSAXHandler();
				HttpUtil.doSaxParse(url, handler);
				int pos = handler.getPosition();
				activity.runOnUiThread(new Runnable() { 
					public void run() {
						activity.reload(pos - pos % configure.perPageSize);
						activity.findViewById(R.id.HOF_StatusBar).setVisibility(View.GONE);
					}
				});
			}
			catch (Exception e) {
				activity.onerror.run();
			}
		}
	}
}
