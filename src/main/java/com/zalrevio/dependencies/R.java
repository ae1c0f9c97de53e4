package com.zalrevio.dependencies;

public final class R {
	private R(){}
	
	public static final class attr {
		
		private attr(){}
		
		public static final int ios = 0x7f0401e9;
		public static final int leftSwipe = 0x7f040267;
		public static final int swipeEnable = 0x7f0403da;
		
		public static final int click_remove_id = 0x7f0400a5;
		public static final int collapsed_height = 0x7f0400b3;
		public static final int drag_enabled = 0x7f040123;
		public static final int drag_handle_id = 0x7f040124;
		public static final int drag_scroll_start = 0x7f040125;
		public static final int drag_start_mode = 0x7f040126;
		public static final int drop_animation_duration = 0x7f04012b;
		public static final int fling_handle_id = 0x7f04016a;
		public static final int float_alpha = 0x7f04016b;
		public static final int float_background_color = 0x7f04016c;
		public static final int max_drag_scroll_speed = 0x7f04029e;
		public static final int remove_animation_duration = 0x7f04034a;
		public static final int remove_enabled = 0x7f04034b;
		public static final int remove_mode = 0x7f04034c;
		public static final int slide_shuffle_speed = 0x7f04037b;
		public static final int sort_enabled = 0x7f04037f;
		public static final int track_drag_sort = 0x7f04046c;
		public static final int use_default_controller = 0x7f0404fd;

		public static final int list_vertical_inset = 0x7f04027d;
	}
	
	public static final class id {
		
		private id(){}
		
		public static final int clickRemove = 0x7f090108;
		public static final int flingRemove = 0x7f09026a;
		public static final int onDown = 0x7f09064c;
		public static final int onLongPress = 0x7f09064d;
		public static final int onMove = 0x7f09064e;
	}
	
	public static final class styleable {

		private styleable(){}
		
		public static final int[] DragSortListView = {
		0x7f0400a5, 0x7f0400b3, 0x7f040123, 0x7f040124,
		0x7f040125, 0x7f040126, 0x7f04012b, 0x7f04016a,
		0x7f04016b, 0x7f04016c, 0x7f04029e, 0x7f04034a,
		0x7f04034b, 0x7f04034c, 0x7f04037b, 0x7f04037f,
		0x7f04046c, 0x7f0404fd
		};
		
		public static final int DragSortListView_click_remove_id = 0;

		public static final int DragSortListView_collapsed_height = 1;

		public static final int DragSortListView_drag_enabled = 2;

		public static final int DragSortListView_drag_handle_id = 3;

		public static final int DragSortListView_drag_scroll_start = 4;

		public static final int DragSortListView_drag_start_mode = 5;

		public static final int DragSortListView_drop_animation_duration = 6;

		public static final int DragSortListView_fling_handle_id = 7;

		public static final int DragSortListView_float_alpha = 8;

		public static final int DragSortListView_float_background_color = 9;

		public static final int DragSortListView_max_drag_scroll_speed = 10;

		public static final int DragSortListView_remove_animation_duration = 11;

		public static final int DragSortListView_remove_enabled = 12;

		public static final int DragSortListView_remove_mode = 13;

		public static final int DragSortListView_slide_shuffle_speed = 14;

		public static final int DragSortListView_sort_enabled = 15;

		public static final int DragSortListView_track_drag_sort = 16;

		public static final int DragSortListView_use_default_controller = 17;

		public static final int[] SwipeMenuLayout = {
				0x7f0401e9, 0x7f040267, 0x7f0403da
		};
		public static final int SwipeMenuLayout_ios = 0;
		public static final int SwipeMenuLayout_leftSwipe = 1;
		public static final int SwipeMenuLayout_swipeEnable = 2;

		public static final int[] VerticalInsetListView = {
				0x7f04027d
		};
		public static final int VerticalInsetListView_list_vertical_inset = 0;
	};
}
