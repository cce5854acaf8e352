/*
 * Single-field input activity that gives its caller a result only when the field holds text.
 */
package org.pridabex.android.mad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.R;

/**
 * Prompts for a name and returns it under Constant.NAME_KEY, which HallOfFameActivity reads.
 */
public class TextInputBox extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_input_box);
		// Blurs the screen behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		findViewById(R.id.BtnOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String name = ((TextView) findViewById(R.id.TIB_Text)).getText().toString();
				// Pressing OK on an empty field keeps the box open; leaving with back gives the
				// caller the default RESULT_CANCELED, which HallOfFameActivity ignores.
				if (name.length() > 0) {
					intent.putExtra(Constant.NAME_KEY, name);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
