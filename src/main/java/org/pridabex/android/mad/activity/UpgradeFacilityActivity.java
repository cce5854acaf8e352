/*
 * Lets the player pick technology upgrades and pay for them from the resources in the
 * RuntimeStatus passed in the launching intent. onCreate builds 20 image buttons. Sixteen cover
 * four basic technologies with four levels each, one level per table row. Four cover two advanced
 * technologies with two levels each. Clicking a button moves that technology's selected level,
 * redraws its column and shows the resources left after the pending cost. Upgrade commits every
 * selected level, deducts the cost and returns the updated status with RESULT_OK, while Cancel
 * returns RESULT_CANCELED with no data.
 */
package org.pridabex.android.mad.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.status.RuntimeStatus;
import org.pridabex.android.mad.status.TechnologyStatus;
import org.pridabex.android.mad.util.MadUtil;

public class UpgradeFacilityActivity extends Activity {
	/**
	 * Ids 0 to 15 are basic buttons, where id / 4 is the technology and id % 4 the level. Ids 16
	 * to 19 are advanced buttons, whose status entry is (id - 16) / 2 + 4.
	 */
	private TechnologyButton[] buttons = new TechnologyButton[20];
	private RuntimeStatus status;
	private CharSequence[] titles;
	private CharSequence[] briefs;

	/**
	 * Snapshot taken once at creation; later displays subtract the pending cost from it instead of
	 * changing it, so repeated clicks never charge twice.
	 */
	private int resources;
	private TextView res;
	private TextView tvTitle;
	private TextView tvBrief;
	private Button btnCancel;
	private Button btnUpgrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.upgrade_facility);

		this.btnCancel = (Button) findViewById(R.id.BtnCancelUpgrade);
		this.btnUpgrade = (Button) findViewById(R.id.BtnUpgrade);
		this.tvTitle = (TextView) findViewById(R.id.TVBrief);
		this.tvBrief = (TextView) findViewById(R.id.TVDescription);

		this.btnCancel.setOnClickListener(new OnUpgradeCancelClicked(this));
		this.btnUpgrade.setOnClickListener(new OnUpgradeClicked());

		// The extra must be present, since its resources are read straight away.
		status = (RuntimeStatus) getIntent().getParcelableExtra(Constant.RUNTIME_STATUS_KEY);
		resources = status.getResources();

		res = (TextView) findViewById(R.id.TVResources);

		updateResourcesDisplay(resources);

		TableRow[] trs = { (TableRow) findViewById(R.id.TRLevel1), (TableRow) findViewById(R.id.TRLevel2),
				(TableRow) findViewById(R.id.TRLevel3), (TableRow) findViewById(R.id.TRLevel4), };
		this.titles = this.getResources().getTextArray(R.array.technology_titles);
		this.briefs = this.getResources().getTextArray(R.array.technology_briefs);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new TechnologyButton(i);
		}
		for (int i = 0; i < 16; i++) {
			// Button i goes into row i % 4, so each row holds one level across all four
			// technologies, and only the first row starts full size.
			createTechnologyButton(buttons[i], trs[i % 4], R.drawable.fs_088 + i, false, i % 4 == 0, 0);
		}

		// The first two row slots are reused for the two advanced rows.
		trs[0] = (TableRow) findViewById(R.id.TRAdvLevel1);
		trs[1] = (TableRow) findViewById(R.id.TRAdvLevel2);
		for (int i = 0; i < 4; i++) {
			// For i = 0..3 the buttons are 16..19, placed in rows 0,1,0,1, with style 1 for i =
			// 0,1 and style 2 for i = 2,3.
			createTechnologyButton(buttons[i + 16], trs[i % 2], R.drawable.fs_208 + i, false, i % 2 == 0, 1 + i / 2);
		}

	}

	private void updateResourcesDisplay(int val) {
		// A negative balance is drawn red to show the selection cannot be afforded.
		res.setTextColor(val >= 0 ? Color.WHITE : Color.rgb(0xff, 0x2b, 0x3c));
		res.setText(String.valueOf(val));

	}

	private int calcUpgradeCost() {
		int cost = 0;
		TechnologyStatus tss[] = status.getTechnologyStatus();
		for (int i = 0; i < tss.length; i++) {
			TechnologyStatus ts = tss[i];
			// The first four status entries are priced as basic technologies and the rest as
			// advanced.
			cost += i < 4 ? Constant.FACILITY_TECHNOLOGY.upgradeCost(ts.getLevel(), ts.getSelectedLevel()) : Constant.ADVANCED_TECHNOLOGY
					.upgradeCost(ts.getLevel(), ts.getSelectedLevel());
		}
		return cost;
	}

	private boolean isHighlight(int index) {
		TechnologyStatus status = this.getTechnologyStatus(index);
		// With selected level 2, button 5 (technology 1, level index 1) is highlighted because 2 >
		// 1, but button 6 is not because 2 > 2 fails.
		return index < 16 ? status.getSelectedLevel() > index % 4 : status.getSelectedLevel() > index % 2;
	}

	private TechnologyStatus getTechnologyStatus(int index) {
		// Button 18 maps to (18 - 16) / 2 + 4 = 5, the second advanced technology.
		return index < 16 ? status.getTechnologyStatus()[index / 4] : status.getTechnologyStatus()[(index - 16) / 2 + 4];
	}

	/**
	 * Only stores the padding; it is applied later by setSelected. Style 1 pads the right side
	 * more and style 2 the left side.
	 */
	private void updateButtonSize(TechnologyButton button, int style, int delta) {
		if (style == 1) {
			button.setPadding(MadUtil.dix(13.33F), MadUtil.diy(9.0F), MadUtil.dix(26.66F),
					MadUtil.diy(9.0F));
		} else if (style == 2) {
			button.setPadding(MadUtil.dix(26.66F), MadUtil.diy(9.0F), MadUtil.dix(13.33F),
					MadUtil.diy(9.0F));
		} else {
			button.setPadding(MadUtil.dix(13.33F), MadUtil.diy(9.0F), MadUtil.dix(13.33F),
					MadUtil.diy(9.0F));
		}
	}

	private void showTechnologyLevel(int col, int level) {
		if (col < 4) {
			for (int i = 0; i < 4; i++) {
				// Every level already picked, plus the first level, is drawn full size, and only
				// picked levels are opaque.
				buttons[col * 4 + i].setSelected(level > i || i == 0);
				buttons[col * 4 + i].setHightlighted(level > i);
			}
			// The next unpicked level is also drawn full size as the next choice. At level 4 there
			// is none, and col * 4 + 4 would land in the next technology.
			if (level != 4) {
				buttons[col * 4 + level].setSelected(true);
			}
		} else {
			for (int i = 0; i < 2; i++) {
				buttons[col * 2 + 8 + i].setSelected(level > i || i == 0);
				buttons[col * 2 + 8 + i].setHightlighted(level > i);
			}
			if (level != 2) {
				buttons[col * 2 + 8 + level].setSelected(true);
			}
		}
	}

	/**
	 * The bitmap, ImageView and padding must be set before setHightlighted and setSelected, which
	 * use all three.
	 */
	private void createTechnologyButton(TechnologyButton button, TableRow tr, int drawable, boolean highlighted, boolean selected, int style) {
		boolean h = isHighlight(button.id);

		button.bitmap = MadUtil.getBitmap(this, drawable);
		button.button = new ImageView(this);
		this.updateButtonSize(button, style, 0);

		button.button.setOnClickListener(new OnTechnologyClicked(button));
		button.button.setScaleType(ImageView.ScaleType.CENTER);
		button.setHightlighted(h || highlighted);
		button.setSelected(h || selected);
		tr.addView(button.button);
	}

	private void showAlertDialogue(int title, int message) {
		new AlertDialog.Builder(this).setMessage(message).setTitle(title).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dlg, int which) {
			}
		}).show();
	}

	private class OnUpgradeClicked implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();

			int upgradeCost = calcUpgradeCost();

			int res = resources - upgradeCost;

			// Affordability is checked before the empty-selection case, so an overspend always
			// reports insufficient resources.
			if (res < 0) {
				showAlertDialogue(R.string.insufficient_resources, R.string.insufficient_resources_message);
			} else if (upgradeCost <= 0) {
				showAlertDialogue(R.string.no_upgrades, R.string.no_upgrades_message);
			} else {
				// Commits every technology, including unchanged ones, whose level then simply
				// stays the same.
				for (TechnologyStatus s : status.getTechnologyStatus()) {
					s.setLevel(s.getSelectedLevel());
				}
				status.setResources(res);
				intent.putExtra(Constant.RUNTIME_STATUS_KEY, status);
				setResult(RESULT_OK, intent);
				finish();
			}

		}

	}

	private static class OnUpgradeCancelClicked implements View.OnClickListener {
		private Activity activity;

		public OnUpgradeCancelClicked(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			// Ends the activity without returning the status, so the caller gets no changes back.
			activity.setResult(RESULT_CANCELED);
			activity.finish();
		}

	}

	private class OnTechnologyClicked implements View.OnClickListener {
		private TechnologyButton button;

		public OnTechnologyClicked(TechnologyButton button) {
			this.button = button;
		}

		@Override
		public void onClick(View view) {
			TechnologyStatus status = getTechnologyStatus(button.id);
			tvTitle.setText(titles[button.id]);
			tvBrief.setText(briefs[button.id]);
			if (button.id < 16) {
				// Clicking a highlighted button sets the level to its own index, dropping it and
				// all levels above. Clicking a dim one sets the level to index + 1. For example,
				// at level 2, button 1 gives level 1 and button 2 gives level 3.
				status.setSelectedLevel((button.id % 4) + (button.highlighted ? 0 : 1));
				showTechnologyLevel(button.id / 4, status.getSelectedLevel());
			} else {
				status.setSelectedLevel((button.id % 2) + (button.highlighted ? 0 : 1));
				showTechnologyLevel((button.id - 16) / 2 + 4, status.getSelectedLevel());
			}
			// Shows the balance the player would have after upgrading, without spending it.
			updateResourcesDisplay(resources - calcUpgradeCost());
		}
	}

	private static class TechnologyButton {
		public int paddingLeft;
		public int paddingTop;
		public int paddingRight;
		public int paddingBottom;
		public boolean highlighted;
		public ImageView button;
		public Bitmap bitmap;
		public Bitmap matrixedBitmap;
		public int id;

		public TechnologyButton(int id) {
			this.id = id;
		}

		public void setPadding(int left, int top, int right, int bottom) {
			paddingLeft = left;
			paddingTop = top;
			paddingRight = right;
			paddingBottom = bottom;
		}

		public void setSelected(boolean selected) {
			// A selected button offsets each padding by minus 15% of its bitmap width, so a 100 px
			// bitmap gives a delta of -15.
			int delta = (int) (selected ? (0 - bitmap.getWidth() * 0.15) : 0);
			if (selected) {
				button.setImageBitmap(bitmap);
			} else {
				// The 0.7-scaled copy is built once per button and reused on every later deselect.
				if (matrixedBitmap == null) {
					Matrix matrix = new Matrix();
					matrix.setScale(0.7F, 0.7F);

					matrixedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
				}
				button.setImageBitmap(matrixedBitmap);
			}
			button.setPadding(paddingLeft + delta, paddingTop + delta, paddingRight + delta, paddingBottom + delta);
		}

		public void setHightlighted(boolean highlighted) {
			// Shown dimmed at Constant.DISABLED_ALPHA unless highlighted. The flag also decides
			// whether a click lowers or raises the level.
			button.setAlpha(highlighted ? 255 : Constant.DISABLED_ALPHA);
			this.highlighted = highlighted;
		}
	}
}
