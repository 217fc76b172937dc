package cn.belvetec.rememberedittext;

public final class R {
	public static final class attr {
		public static final int autoFill = 2130968622;
		public static final int autoSave = 2130968623;
		public static final int deleteIcon = 2130968706;
		public static final int dropDownIcon = 2130968716;
		public static final int dropUpIcon = 2130968718;
		public static final int rememberCount = 2130968913;
		public static final int rememberId = 2130968914;
	}

	public static final class anim {
		public static final int popup_window_hide = 2130771987;
		public static final int popup_window_show = 2130771988;
	}

	public static final class color {
		public static final int material_blue_grey_800 = 2131099796;
		public static final int material_blue_grey_900 = 2131099797;
		public static final int material_blue_grey_950 = 2131099798;
		public static final int material_deep_teal_200 = 2131099799;
		public static final int material_deep_teal_500 = 2131099800;
	}

	public static final class dimen {
		public static final int remember_item_height = 2131165549;
	}

	public static final class drawable {
		public static final int drop_down_bg = 2131230861;
		public static final int ic_delete = 2131230872;
		public static final int ic_drop_down = 2131230878;
		public static final int ic_drop_up = 2131230879;
	}

	public static final class id {
		public static final int popupContent = 2131296505;
		public static final int popupDelete = 2131296506;
		public static final int popupWrapper = 2131296507;
	}

	public static final class layout {
		public static final int item_remember_cache_list = 2131427394;
	}

	public static final class style {
		public static final int RememberEditTextPopupWindowAnim = 2131755198;
	}

	public static final class styleable {
		public static final int[] RememberEditText = { 2130968622, 2130968623, 2130968706, 2130968716, 2130968718, 2130968913, 2130968914 };
		public static final int RememberEditText_autoFill = 0;
		public static final int RememberEditText_autoSave = 1;
		public static final int RememberEditText_deleteIcon = 2;
		public static final int RememberEditText_dropDownIcon = 3;
		public static final int RememberEditText_dropUpIcon = 4;
		public static final int RememberEditText_rememberCount = 5;
		public static final int RememberEditText_rememberId = 6;
	};
}
