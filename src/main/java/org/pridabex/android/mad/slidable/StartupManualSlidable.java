/*
 * Queues two tutorial prompts at fixed raw-pixel positions: an incoming-missile hint that lasts
 * until 3000 ms after construction, followed by an intercept hint held in a destroyable wrapper.
 */
package org.pridabex.android.mad.slidable;

import android.content.Context;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.util.MadUtil;

public class StartupManualSlidable extends SlidableCollection {
	private DestroyableSlidable step2;
	
	public StartupManualSlidable(Context context){
		TextSlidable ts1 = new TextSlidable(context.getString(R.string.incoming_missile), 100, 100);
		ts1.getPaint().setColor(Constant.TIP_COLOR);
		ts1.getPaint().setTextSize(MadUtil.dix(20));
		add(new TimeoutSlidable(ts1, 3000));
		
		TextSlidable ts2 = new TextSlidable(context.getString(R.string.click_here_to_intercept), 100, 130);
		ts2.getPaint().setColor(Constant.TIP_COLOR);
		ts2.getPaint().setTextSize(MadUtil.dix(20));
		// The wrapper lets this prompt be ended by destroying it rather than by a timer.
		add(step2 = new DestroyableSlidable(ts2));
	}
}
