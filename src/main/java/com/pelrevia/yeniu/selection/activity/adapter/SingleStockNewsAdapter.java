/*
 * Feeds a ListView with news rows, each showing a title and a short timestamp taken from the
 * bean's declare date. getView inflates or recycles a row with its Holder. The Holder reformats
 * the date and asks the outer handleStartListTextView to shorten the title so it fits beside that
 * timestamp. updateView swaps the backing list, resizes the ListView, then notifies observers. The
 * context must be an Activity, because title shortening reaches the window manager through it.
 */
package com.pelrevia.yeniu.selection.activity.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.utils.CommonUtil;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsView;

import java.util.List;

/**
 * 重要新闻Adapter
 */
@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class SingleStockNewsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ImportantBean> mItems;
	private ListView mList;

	public SingleStockNewsAdapter(Context context, List<ImportantBean> items) {
		this.mContext = context;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	// The list reference is replaced without copying. The ListView height is recalculated before
	// notifyDataSetChanged, and mList is assigned only here.
	public void updateView(ListView list, List<ImportantBean> items) {
		this.mItems = items;
		this.mList = list;
		UtilsView.setListViewHeightBasedOnChildren(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ImportantBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder mHolder;
		// The Holder is stored as the view tag so recycled rows skip findViewById. Text and line
		// colours are set once at inflation, not on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_single_stock_news,
					null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.setData(mItems.get(position));
		return convertView;
	}

	class Holder {
		private TextView tv_title, tv_time;
		private View line;

		public void findView(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			UtilsDrawableColor.setTextColor(tv_title, R.color.black, mContext);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			UtilsDrawableColor.setTextColor(tv_time, R.color.gray, mContext);
			line = v.findViewById(R.id.line);
			UtilsDrawableColor.setBackgroundColor(line, R.color.gray_background,
					mContext);
		}

		public void setData(final ImportantBean bean) {
			// The same formatted time is shown in tv_time and is also used to reserve width when
			// shortening the title.
			String time = getTime(bean.getDeclareDate());

			tv_title.setText(handleStartListTextView(bean.getTitleMain(), time));

			tv_time.setText(time);
		}

		/**
		 * 2017-04-14 22:40 转成04-14 22:40
		 */
		private String getTime(String declareDate) {
			// Replacing ':' and ' ' with '-' leaves a single separator, so a "yyyy-MM-dd HH:mm"
			// value splits into five fields and the year at index 0 is dropped. Fewer than five
			// fields throws ArrayIndexOutOfBoundsException, and a null date throws
			// NullPointerException.
			String s[] = declareDate.replace(":", "-").replace(" ", "-")
					.split("-");
			return new StringBuilder(s[1]).append("-").append(s[2]).append(" ")
					.append(s[3]).append(":").append(s[4]).toString();
		}

	}

	@TargetApi(17)
	private String handleStartListTextView(String content, String time) {
		int contactNameTextsize = 17;
		// Requires API 17 for getRealMetrics, and throws ClassCastException if mContext is not an
		// Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getRealMetrics(dm);
		// The width budget starts at 2.3 times the physical screen width; for example, 1080 px
		// gives 2484. It is then converted by px2sp and reduced by 104.
		int mLimitContactsLength = (int) (dm.widthPixels * 2.3);
		mLimitContactsLength = (int) CommonUtil.px2sp(mContext,
				mLimitContactsLength);

		mLimitContactsLength = mLimitContactsLength - 104;
		Paint paint = new Paint();
		paint.setTextSize(contactNameTextsize);

		// Reserves the width of the ellipsis plus the time string twice, measured at text size 17
		// in raw paint units.
		float pointWidth = paint.measureText("..." + time + time);

		char[] textCharArray = null;
		if (content != null) {
			textCharArray = content.toCharArray();
		} else {
			content = "";
			return content;
		}
		float drawedWidth = 0;

		// Character widths are summed left to right. At the first character that no longer fits
		// beside the reserved width, the title is cut before it and "..." is appended. A title
		// that fits is returned unchanged, and null becomes the empty string.
		for (int i = 0; i < textCharArray.length; i++) {
			float charWidth = paint.measureText(textCharArray, i, 1);

			if (mLimitContactsLength - drawedWidth - pointWidth < charWidth) {
				if (i > content.length()) {
					content = content.subSequence(0, content.length()) + "...";
				} else {
					content = content.subSequence(0, i) + "...";
				}
				break;
			}
			drawedWidth = drawedWidth + charWidth;
		}

		return content;
	}

}
