/*
 * Lists MyBuyPointBean entries with a title, a date, a selection image and a block of red chips
 * built from each entry's string list. An entry's viewType decides whether its selection image is
 * shown, and viewType2 holds its selection (1 selected, 0 not). Tapping the image flips viewType2,
 * recounts the selected entries in the public list and rewrites the host MyBuyactivity's delete
 * label and select-all label, setting the latter's tag to the string "1" when every entry is
 * selected and "0" otherwise. Tapping a row opens SharesInfoActivity with the entry and a "0"
 * flag.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.MyBuyPointBean;
import com.pelrevia.yeniu.my.activity.MyBuyactivity;
import com.pelrevia.yeniu.my.activity.SharesInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class MyBuyAdapter extends ParentAdapter {

	MyBuyactivity	activity;
	Context			context;
	public List<MyBuyPointBean>	list;

	public MyBuyAdapter( MyBuyactivity activity )
	{
		log.setTag( "MyBuyAdapter" );
		this.activity = activity;
		this.context = activity;
		// Screen width in pixels, read once here and used to size the chips.
		screen = activity.getWindowManager().getDefaultDisplay().getWidth();
		list = new ArrayList<MyBuyPointBean>();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem( int position )
	{
		return list.get( position );
	}

	@Override
	public long getItemId( final int position )
	{
		return position;
	}

	@Override
	public View getView( final int position , View view , ViewGroup parent )
	{
		ViewModel vm;
		if ( view == null )
		{
			view = View.inflate( context , R.layout.adapter_my_buy , null );
			vm = new ViewModel();
			view.setTag( vm );
			vm.layout = (LinearLayout) view.findViewById( R.id.layout );
			vm.layout_root = (LinearLayout) view.findViewById( R.id.layout_root );
			vm.img = (ImageView) view.findViewById( R.id.img );
			vm.tv_date = (TextView) view.findViewById( R.id.tv_date );
			vm.tv_title = (TextView) view.findViewById( R.id.tv_title );
		}
		else
		{
			vm = (ViewModel) view.getTag();
		}
		// Final so the listeners below act on the entry this bind shows, not the one a recycled
		// row showed earlier.
		final MyBuyPointBean entity = list.get( position );
		vm.tv_title.setText( entity.getTitle() );
		Map<String , String> map = UtilsStr.formatDateJson( entity.getDate() );
		vm.tv_date.setText( map.get( "month2" ) + " " + map.get( "minute1" ) );
		if ( entity.getViewType() == 0 )
		{
			vm.img.setVisibility( View.GONE );
		}
		else
		{
			vm.img.setVisibility( View.VISIBLE );
		}
		if ( entity.getViewType2() == 0 )
		{
			UtilsDrawableColor.setImageDrawable( vm.img , R.drawable.common_checkbox_normal , context );
		}
		else
		{
			UtilsDrawableColor.setImageDrawable( vm.img , R.drawable.common_checkbox_press , context );
		}
		vm.img.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				// The image is redrawn directly here; the bean value is what later binds read.
				if ( entity.getViewType2() == 0 )
				{
					entity.setViewType2( 1 );
					UtilsDrawableColor.setImageDrawable( (ImageView) v , R.drawable.common_checkbox_press , context );

				}
				else
				{
					entity.setViewType2( 0 );
					UtilsDrawableColor.setImageDrawable( (ImageView) v , R.drawable.common_checkbox_normal , context );
				}

				getAdapter().notifyDataSetChanged();
				// With four entries and two selected, the delete label gets "(2)" appended on a
				// red background and select-all keeps tag "0"; selecting the other two sets tag
				// "1".
				int num = 0;
				for ( MyBuyPointBean e : list )
				{
					if ( 1 == e.getViewType2() )
					{
						num++;
					}
				}
				if ( num > 0 )
				{
					UtilsDrawableColor.setBackgroundDrawable( activity.tv_delete , R.drawable.common_delet_red , context );
				}
				else
				{
					UtilsDrawableColor.setBackgroundDrawable( activity.tv_delete , R.drawable.gray_button , context );
				}
				if ( num != 0 )
				{
					activity.tv_delete.setText( "删除" + "(" + num + ")" );
				}
				else
				{
					activity.tv_delete.setText( "\u5220\u9664" );
				}

				// 全选
				if ( num == list.size() )
				{
					activity.tv_checkall.setText( "取消全选" );
					activity.tv_checkall.setTag( "1" );
				}
				else
				{
					activity.tv_checkall.setText( "全选" );
					activity.tv_checkall.setTag( "0" );
				}
			}
		} );
		vm.layout_root.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( context , SharesInfoActivity.class );
				intent.putExtra( "flags" , "0" );
				intent.putExtra( "entity" , entity );
				context.startActivity( intent );
			}
		} );

		// Rebuilt on every bind because the chip container is recycled along with the row.
		setTextViweList( vm.layout , entity.getList() );
		return view;
	}

	/**
	 * Fill-parent size shared by every chip row created below.
	 */
	LinearLayout.LayoutParams	addLayoutParams	= new LinearLayout.LayoutParams( -1 , -1 );
	int				i		= 0;
	/**
	 * Row under construction, kept in a field across loop iterations and replaced after each full
	 * row of three.
	 */
	LinearLayout	addLayout;
	int				screen	= 0;

	/**
	 * Lays out the strings as chips, three per horizontal row. Entries for which
	 * UtilsStr.nullToEmpty returns "" are skipped.
	 */
	public void setTextViweList( LinearLayout layout , List<String> list )
	{
		// Clears chips left from the entry this recycled container showed before.
		layout.removeAllViews();
		addLayout = new LinearLayout( context );
		addLayout.setLayoutParams( addLayoutParams );
		addLayout.setOrientation( LinearLayout.HORIZONTAL );
		for ( int i = 0; i < list.size(); i++ )
		{
			if ( !"".equals( UtilsStr.nullToEmpty( list.get( i ) ) ) )
			{
				TextView addText = new TextView( context );
				UtilsDrawableColor.setBackgroundDrawable( addText , R.drawable.common_red_boder , context );
				// Chip width is a third of the screen minus 133.2 px, e.g. 1080 px gives (1080 -
				// 133.2) / 3 = 315.6, truncated to 315; height is a fixed 80 px.
				int w = (int) ( ( screen - 53.2F - 80f ) / 3 );
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( w , 80 );

				params.bottomMargin = 6;
				params.rightMargin = 5;// 设置边距
				addText.setGravity( Gravity.CENTER );
				addText.setLayoutParams( params );
				UtilsDrawableColor.setTextColor( addText , R.color.red , context );
				log.i( "str=" + list.get( i ) );
				addText.setText( "" + list.get( i ) );
				addText.setSingleLine( true );
				addLayout.addView( addText );
				if ( addLayout.getChildCount() == 3 )
				{
					params.rightMargin = 5;// 设置边距
					// The third chip's params object, with the same width and margins, is also set
					// on the middle chip.
					addLayout.getChildAt( 1 ).setLayoutParams( params );// 改变第二个view的布局 设置左右的边距
					layout.addView( addLayout );
					addLayout = new LinearLayout( context );
					addLayout.setLayoutParams( addLayoutParams );
					addLayout.setOrientation( LinearLayout.HORIZONTAL );
				}
				else
				{
					// A row of one or two chips is attached while handling the last element, or after the loop.
					// If that element is skipped as blank, this branch is not reached.
					if ( (i + 1) == list.size() )
					{
						layout.addView( addLayout );
					}
				}
			}
		}
		// Catches a partial row whose last element was blank, e.g. ["a","b","c","d",""] leaves "d"
		// alone here. The parent check keeps a row already attached in the loop from being added
		// twice, which addView would reject.
		if ( addLayout.getChildCount() > 0 && addLayout.getParent() == null )
		{
			layout.addView( addLayout );
		}
	}

	public class ViewModel
	{
		public LinearLayout	layout_root;
		public LinearLayout	layout;
		public ImageView	img;
		TextView		tv_title, tv_date;

	}

	public class Entity
	{
		public String		name;
		public int			type;// 0,1类型
		public int			type2;// 0,1类型
		public List<String>	list;

		public Entity()
		{
			// The list starts empty, so callers can add to it without a null check.
			list = new ArrayList<String>();
		}
	}

}
