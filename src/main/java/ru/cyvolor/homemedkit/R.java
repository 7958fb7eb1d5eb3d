package ru.cyvolor.homemedkit;

/**
 * App resource identifiers.
 */
public final class R {

  private R() {}

  public static final class mipmap {

    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class plurals {

    private plurals() {}

    public static int intakes_a_day = 0x7f0f0000;
  }

  public static final class drawable {

    private drawable() {}

    public static int baseline_add_24 = 0x7f080000;
    public static int baseline_close_24 = 0x7f080001;
    public static int baseline_done_24 = 0x7f080002;
    public static int ic_launcher_foreground = 0x7f080094;
    public static int ic_launcher_monochrome = 0x7f080095;
    public static int vector_after_food = 0x7f0800ea;
    public static int vector_before_food = 0x7f0800eb;
    public static int vector_in_food = 0x7f0800ec;
    public static int vector_medicine = 0x7f0800ed;
    public static int vector_remove = 0x7f0800ee;
    public static int vector_scanner = 0x7f0800ef;
    public static int vector_sort = 0x7f0800f0;
    public static int vector_time = 0x7f0800f1;
    public static int vector_type_aerosol = 0x7f0800f2;
    public static int vector_type_capsule = 0x7f0800f3;
    public static int vector_type_decoction = 0x7f0800f4;
    public static int vector_type_dragee = 0x7f0800f5;
    public static int vector_type_drops = 0x7f0800f6;
    public static int vector_type_emulsion = 0x7f0800f7;
    public static int vector_type_extract = 0x7f0800f8;
    public static int vector_type_gel = 0x7f0800f9;
    public static int vector_type_granules = 0x7f0800fa;
    public static int vector_type_mix = 0x7f0800fb;
    public static int vector_type_mixture = 0x7f0800fc;
    public static int vector_type_nasal_spray = 0x7f0800fd;
    public static int vector_type_ointment = 0x7f0800fe;
    public static int vector_type_paste = 0x7f0800ff;
    public static int vector_type_pills = 0x7f080100;
    public static int vector_type_powder = 0x7f080101;
    public static int vector_type_solution = 0x7f080102;
    public static int vector_type_suppository = 0x7f080103;
    public static int vector_type_suspension = 0x7f080104;
    public static int vector_type_syrup = 0x7f080105;
    public static int vector_type_tablets = 0x7f080106;
    public static int vector_type_tincture = 0x7f080107;
    public static int vector_type_unknown = 0x7f080108;
    public static int warehouse_icon = 0x7f080003;
  }

  public static final class color {

    private color() {}

    public static int ic_launcher_background = 0x7f06005f;
  }

  public static final class string {

    private string() {}

    public static int add_refill = 0x7f100000;
    public static int app_name = 0x7f10001c;
    public static int bottom_bar_intakes = 0x7f10001e;
    public static int bottom_bar_main = 0x7f10001f;
    public static int bottom_bar_medicines = 0x7f100020;
    public static int bottom_bar_settings = 0x7f100021;
    public static int cancel_add_medicine = 0x7f100001;
    public static int delete = 0x7f100002;
    public static int done_add_medicine = 0x7f100003;
    public static int done_edit_medicine = 0x7f100004;
    public static int image_description_cancel_editing = 0x7f100005;
    public static int intake_card_text_from = 0x7f100041;
    public static int intake_text_amount = 0x7f100042;
    public static int intake_text_food = 0x7f100043;
    public static int intake_text_food_after = 0x7f100044;
    public static int intake_text_food_before = 0x7f100045;
    public static int intake_text_food_during = 0x7f100046;
    public static int intake_text_interval = 0x7f100047;
    public static int intake_text_left = 0x7f100048;
    public static int intake_text_period = 0x7f100049;
    public static int intake_text_pick_period = 0x7f10004a;
    public static int intake_text_quantity = 0x7f10004b;
    public static int intake_text_select_interval = 0x7f10004c;
    public static int intake_text_time = 0x7f10004d;
    public static int intakes_tab_current = 0x7f10004e;
    public static int intakes_tab_list = 0x7f10004f;
    public static int intakes_tab_taken = 0x7f100050;
    public static int lang_en = 0x7f100052;
    public static int lang_es = 0x7f100053;
    public static int lang_ru = 0x7f100054;
    public static int lang_system = 0x7f100055;
    public static int lang_tr = 0x7f100056;
    public static int manual_add = 0x7f10009f;
    public static int mc = 0x7f100006;
    public static int notification_channel_description = 0x7f1000f6;
    public static int notification_channel_name = 0x7f1000f7;
    public static int placeholder_date = 0x7f1000fd;
    public static int placeholder_dose = 0x7f1000fe;
    public static int placeholder_exp_date = 0x7f1000ff;
    public static int placeholder_time = 0x7f100100;
    public static int preference_app_theme = 0x7f100101;
    public static int preference_app_view = 0x7f100102;
    public static int preference_check_expiration_date = 0x7f100103;
    public static int preference_download_images = 0x7f100104;
    public static int preference_dynamic_color = 0x7f100105;
    public static int preference_easy_period_picker = 0x7f100106;
    public static int preference_language = 0x7f100107;
    public static int preference_sorting_type = 0x7f100108;
    public static int preference_start_page = 0x7f100109;
    public static int preference_system = 0x7f10010a;
    public static int ps = 0x7f100007;
    public static int refill = 0x7f100008;
    public static int sorting_a_z = 0x7f100114;
    public static int sorting_from_newest = 0x7f100115;
    public static int sorting_from_oldest = 0x7f100116;
    public static int sorting_z_a = 0x7f100117;
    public static int text_amount = 0x7f10011e;
    public static int text_attention = 0x7f10011f;
    public static int text_cancel = 0x7f100120;
    public static int text_code_not_found = 0x7f100121;
    public static int text_confirm_exit = 0x7f100122;
    public static int text_connection_error = 0x7f100123;
    public static int text_daily_at = 0x7f100124;
    public static int text_data_matrix_scanner = 0x7f100125;
    public static int text_days_short = 0x7f100126;
    public static int text_delete = 0x7f100127;
    public static int text_do_intake = 0x7f100128;
    public static int text_edit = 0x7f100129;
    public static int text_empty = 0x7f10012a;
    public static int text_enter_product_name = 0x7f10012b;
    public static int text_every = 0x7f10012c;
    public static int text_exp_date = 0x7f10012d;
    public static int text_expire_soon = 0x7f10012e;
    public static int text_finish_date = 0x7f10012f;
    public static int text_grant_permission = 0x7f100130;
    public static int text_indications_for_use = 0x7f100131;
    public static int text_intake_time = 0x7f100132;
    public static int text_manual_add = 0x7f100133;
    public static int text_medicine_amount_not_enough = 0x7f100134;
    public static int text_medicine_comment = 0x7f100135;
    public static int text_medicine_description = 0x7f100136;
    public static int text_medicine_dose = 0x7f100137;
    public static int text_medicine_duplicate = 0x7f100138;
    public static int text_medicine_product_name = 0x7f100139;
    public static int text_no = 0x7f10013a;
    public static int text_no_data_found = 0x7f10013b;
    public static int text_not_medicine_code = 0x7f10013c;
    public static int text_off = 0x7f10013d;
    public static int text_on = 0x7f10013e;
    public static int text_request_camera = 0x7f10013f;
    public static int text_request_post = 0x7f100140;
    public static int text_save = 0x7f100141;
    public static int text_select_time = 0x7f100142;
    public static int text_start_date = 0x7f100143;
    public static int text_sure_to_exit = 0x7f100144;
    public static int text_unknown_error = 0x7f100145;
    public static int text_yes = 0x7f100146;
  }

  public static final class array {

    private array() {}

    public static int app_themes_name = 0x7f030000;
    public static int fragment_pages_name = 0x7f030001;
    public static int interval_types_name = 0x7f030002;
    public static int languages_name = 0x7f030003;
    public static int medicine_dose_types = 0x7f030004;
    public static int medicine_types = 0x7f030005;
    public static int period_types_name = 0x7f030006;
    public static int sorting_types_name = 0x7f030007;
  }

  public static final class xml {

    private xml() {}

    public static int backup_rules = 0x7f130000;
    public static int data_extraction_rules = 0x7f130001;
    public static int locales_config = 0x7f130002;
  }
}
