package nortavan.com.motorinspection;

public final class R {
  private R() { }

  public static final class anim {
    private anim() { }

    public static int botom_animation = 2130771980;

    public static int top_animation = 2130772013;
  }

  public static final class color {
    private color() { }

    public static int backGround = 2131034141;

    public static int black = 2131034146;

    public static int blue_200 = 2131034147;

    public static int colorPrimary = 2131034162;

    public static int colorPrimaryDark = 2131034163;

    public static int colorPrimaryLight = 2131034164;

    public static int dark_grey = 2131034165;

    public static int grey = 2131034214;

    public static int ic_launcher_background = 2131034217;

    public static int light_grey = 2131034218;

    public static int red = 2131034883;

    public static int white = 2131034923;

    public static int yellow_500 = 2131034924;
  }

  public static final class drawable {
    private drawable() { }

    public static int active = 2131165304;

    public static int back_arrrow_white = 2131165307;

    public static int baseline_add_24 = 2131165308;

    public static int baseline_art_track_24 = 2131165309;

    public static int baseline_auto_awesome_mosaic_24 = 2131165310;

    public static int baseline_car_crash_24 = 2131165311;

    public static int baseline_category_24 = 2131165312;

    public static int baseline_cloud_24 = 2131165313;

    public static int baseline_cloud_done_24 = 2131165314;

    public static int baseline_cloud_queue_24 = 2131165315;

    public static int baseline_directions_car_24 = 2131165316;

    public static int baseline_keyboard_arrow_down_24 = 2131165317;

    public static int baseline_keyboard_arrow_up_24 = 2131165318;

    public static int baseline_lock_24 = 2131165319;

    public static int baseline_lock_reset_24 = 2131165320;

    public static int baseline_no_crash_24 = 2131165321;

    public static int baseline_person_24 = 2131165322;

    public static int baseline_person_outline_24 = 2131165323;

    public static int baseline_phone_android_24 = 2131165324;

    public static int baseline_schedule_send_24 = 2131165325;

    public static int baseline_send_24 = 2131165326;

    public static int baseline_taxi_alert_24 = 2131165327;

    public static int button_background = 2131165336;

    public static int cancle = 2131165337;

    public static int cloud_tick = 2131165338;

    public static int email = 2131165344;

    public static int expired = 2131165345;

    public static int facebook = 2131165346;

    public static int ic_launcher_background = 2131165357;

    public static int ic_launcher_foreground = 2131165358;

    public static int instagram = 2131165370;

    public static int linkedin = 2131165371;

    public static int login = 2131165372;

    public static int navbar_gradient = 2131165431;

    public static int next_yellow = 2131165433;

    public static int outline_red_car = 2131165447;

    public static int reddot = 2131165448;

    public static int support = 2131165449;

    public static int twitter = 2131165453;

    public static int twotone_delete_forever_24 = 2131165454;

    public static int web = 2131165474;

    public static int whatsapp = 2131165475;

    public static int youtube = 2131165476;
  }

  public static final class id {
    private id() { }

    public static int ChassisHead = 2131230724;

    public static int ChassisText = 2131230725;

    public static int Chfile = 2131230726;

    public static int add_alarm_text = 2131230794;

    public static int add_fab = 2131230795;

    public static int add_person_text = 2131230796;

    public static int arro_imageview = 2131230807;

    public static int auto_complete_Inspection = 2131230814;

    public static int auto_complete_inspection = 2131230815;

    public static int auto_complete_login = 2131230816;

    public static int auto_complete_part = 2131230817;

    public static int auto_complete_vehicle = 2131230818;

    public static int auto_complete_vehicle_claim = 2131230819;

    public static int bInspection = 2131230820;

    public static int backArrow = 2131230821;

    public static int backArrowP = 2131230822;

    public static int btClaim = 2131230834;

    public static int btClaimStatus = 2131230835;

    public static int btRefresh = 2131230836;

    public static int btRoadSide = 2131230837;

    public static int btSent = 2131230838;

    public static int btnCustomerProfile = 2131230839;

    public static int btnCustomerSupport = 2131230840;

    public static int btnFloat = 2131230841;

    public static int btnMore = 2131230842;

    public static int btnPending = 2131230843;

    public static int btnPolicyDetail = 2131230844;

    public static int buttonCancleProfile = 2131230845;

    public static int buttonClose = 2131230846;

    public static int buttonNext = 2131230847;

    public static int buttonNextRegistration = 2131230848;

    public static int buttonSend = 2131230850;

    public static int buttonSendLater = 2131230851;

    public static int buttonUpdateProfile = 2131230852;

    public static int cameraButton = 2131230855;

    public static int cardView = 2131230857;

    public static int category = 2131230859;

    public static int chasisNoHead = 2131230868;

    public static int chasisNoText = 2131230869;

    public static int chassis = 2131230870;

    public static int chassisHead = 2131230871;

    public static int chassisText = 2131230872;

    public static int child_rv = 2131230875;

    public static int clChassis = 2131230878;

    public static int clEngine = 2131230879;

    public static int clMake = 2131230880;

    public static int clMobile = 2131230881;

    public static int clName = 2131230882;

    public static int clRegistration = 2131230883;

    public static int claimAmount = 2131230884;

    public static int claimAmountHead = 2131230885;

    public static int claimHead = 2131230886;

    public static int claimHead1 = 2131230887;

    public static int claim_title = 2131230888;

    public static int cnic = 2131230894;

    public static int cpDate = 2131230909;

    public static int dailerh = 2131230915;

    public static int dateHead = 2131230916;

    public static int dateSac = 2131230917;

    public static int define = 2131230923;

    public static int deleteSentImg = 2131230924;

    public static int drawer = 2131230948;

    public static int editTextCategory = 2131230955;

    public static int editTextCnic = 2131230956;

    public static int editTextLogin = 2131230957;

    public static int editTextMobile = 2131230958;

    public static int editTextName = 2131230959;

    public static int editTextPassword = 2131230960;

    public static int editTextRepassword = 2131230961;

    public static int engine = 2131230968;

    public static int engineHead = 2131230969;

    public static int engineNoHead = 2131230970;

    public static int engineNoText = 2131230971;

    public static int engineText = 2131230972;

    public static int estCity = 2131230976;

    public static int estDate = 2131230977;

    public static int estPrice = 2131230978;

    public static int expandable_layout = 2131230981;

    public static int expireDateHead = 2131230983;

    public static int expireDateText = 2131230984;

    public static int expireImg = 2131230985;

    public static int fileicon = 2131230987;

    public static int filename = 2131230988;

    public static int forgot_text = 2131231002;

    public static int helpText = 2131231015;

    public static int hospital_imageview = 2131231022;

    public static int icon_group = 2131231024;

    public static int icon_group_holder = 2131231025;

    public static int imageSupport = 2131231030;

    public static int imageView = 2131231031;

    public static int imageView3 = 2131231032;

    public static int itemTv = 2131231045;

    public static int ivThumb = 2131231047;

    public static int linear_layout = 2131231061;

    public static int login = 2131231064;

    public static int loginId = 2131231065;

    public static int loginLayout = 2131231066;

    public static int login_button = 2131231067;

    public static int logoImage = 2131231068;

    public static int main_recyclervie = 2131231072;

    public static int make = 2131231073;

    public static int makeHead = 2131231074;

    public static int makeText = 2131231075;

    public static int menu_account = 2131231101;

    public static int menu_ecard = 2131231103;

    public static int menu_email = 2131231104;

    public static int menu_faq = 2131231105;

    public static int menu_limt = 2131231106;

    public static int menu_logout = 2131231108;

    public static int menu_mat = 2131231109;

    public static int menu_name = 2131231110;

    public static int menu_pic = 2131231111;

    public static int menu_profile = 2131231112;

    public static int messageText = 2131231114;

    public static int mobile = 2131231117;

    public static int name = 2131231149;

    public static int nameHead = 2131231150;

    public static int nameText = 2131231151;

    public static int nestedItemTa = 2131231159;

    public static int nestedItemTv = 2131231160;

    public static int nestedItemTz = 2131231161;

    public static int newDoc = 2131231165;

    public static int nextButtonSelectVehicle = 2131231166;

    public static int password = 2131231201;

    public static int patientName = 2131231205;

    public static int patientNameHead = 2131231206;

    public static int pbar = 2131231207;

    public static int picDp = 2131231210;

    public static int policyAttach = 2131231212;

    public static int policyDetail = 2131231213;

    public static int policyHead = 2131231214;

    public static int policyText = 2131231215;

    public static int progressBar = 2131231219;

    public static int rbNform = 2131231224;

    public static int rbPolicy = 2131231225;

    public static int recview = 2131231227;

    public static int recyclerview = 2131231228;

    public static int recyclerview1 = 2131231229;

    public static int redCar = 2131231230;

    public static int register_text = 2131231231;

    public static int registration = 2131231232;

    public static int registrationHead = 2131231233;

    public static int registrationNoHead = 2131231234;

    public static int registrationNoText = 2131231235;

    public static int registrationText = 2131231236;

    public static int relativeLayout = 2131231237;

    public static int relativeLayout2 = 2131231238;

    public static int relativeLayout3 = 2131231239;

    public static int remember_me_checkbox = 2131231240;

    public static int repassword = 2131231241;

    public static int select = 2131231272;

    public static int selectClaim = 2131231273;

    public static int selectInspection = 2131231274;

    public static int selectPolicy = 2131231275;

    public static int selectVechicle = 2131231276;

    public static int selectpart = 2131231280;

    public static int status = 2131231317;

    public static int statusHead = 2131231318;

    public static int supportText = 2131231324;

    public static int textTitle1 = 2131231345;

    public static int textTitleHorizontal = 2131231346;

    public static int textView = 2131231348;

    public static int textView1 = 2131231349;

    public static int textView10 = 2131231350;

    public static int textView11 = 2131231351;

    public static int textView18 = 2131231352;

    public static int textView19 = 2131231353;

    public static int textView2 = 2131231354;

    public static int textView20 = 2131231355;

    public static int textView3 = 2131231356;

    public static int textView4 = 2131231357;

    public static int textView5 = 2131231358;

    public static int textView6 = 2131231359;

    public static int textView7 = 2131231360;

    public static int textView8 = 2131231361;

    public static int textView9 = 2131231362;

    public static int text_description = 2131231363;

    public static int toolbar = 2131231381;

    public static int topBlack = 2131231384;

    public static int userName = 2131231406;

    public static int user_cardview = 2131231407;

    public static int user_pic = 2131231408;

    public static int user_pic_view = 2131231409;

    public static int v1 = 2131231410;

    public static int v2 = 2131231411;

    public static int v4 = 2131231412;

    public static int v5 = 2131231413;
  }

  public static final class layout {
    private layout() { }

    public static int activity_capture_image = 2131427356;

    public static int activity_claim_estimation = 2131427357;

    public static int activity_claim_status = 2131427358;

    public static int activity_customer_support = 2131427359;

    public static int activity_dashboard = 2131427360;

    public static int activity_inspection_success = 2131427361;

    public static int activity_login = 2131427362;

    public static int activity_main = 2131427363;

    public static int activity_my_policy = 2131427364;

    public static int activity_new_doc = 2131427365;

    public static int activity_pending_inspection = 2131427366;

    public static int activity_profile = 2131427367;

    public static int activity_registration = 2131427368;

    public static int activity_road_side = 2131427369;

    public static int activity_select_vehicle = 2131427370;

    public static int activity_sent_inspection = 2131427371;

    public static int claim_items = 2131427372;

    public static int custom_progress_dialog = 2131427374;

    public static int customer_support_item = 2131427375;

    public static int each_item_road_side = 2131427392;

    public static int item_hor = 2131427395;

    public static int item_var_sent = 2131427396;

    public static int item_ver = 2131427397;

    public static int list_item_part = 2131427398;

    public static int list_item_part_claim = 2131427399;

    public static int list_item_part_insp = 2131427400;

    public static int navheader = 2131427452;

    public static int nested_item_road_side = 2131427453;

    public static int select_policy_single_row = 2131427463;

    public static int select_vechicle_single_row = 2131427464;

    public static int single_row_design = 2131427465;
  }

  public static final class menu {
    private menu() { }

    public static int iconmenu = 2131558400;
  }

  public static final class mipmap {
    private mipmap() { }

    public static int avatar = 2131623936;

    public static int background = 2131623937;

    public static int blue_background = 2131623938;

    public static int calendar = 2131623939;

    public static int cam = 2131623940;

    public static int car = 2131623941;

    public static int city = 2131623942;

    public static int claim = 2131623943;

    public static int claimstatus = 2131623944;

    public static int customersupport = 2131623945;

    public static int dilar = 2131623946;

    public static int fillingclaim = 2131623947;

    public static int gallery = 2131623948;

    public static int ic_launcher = 2131623949;

    public static int ic_launcher_foreground = 2131623950;

    public static int ic_launcher_round = 2131623951;

    public static int inspection = 2131623952;

    public static int login_back = 2131623953;

    public static int logo = 2131623954;

    public static int next = 2131623955;

    public static int padlock = 2131623956;

    public static int peding = 2131623957;

    public static int pending = 2131623958;

    public static int policydetail = 2131623959;

    public static int profile = 2131623960;

    public static int roadside = 2131623961;

    public static int rupee = 2131623962;

    public static int send_picture = 2131623963;

    public static int server = 2131623964;

    public static int splash = 2131623965;

    public static int success = 2131623966;

    public static int synchronize = 2131623967;

    public static int user = 2131623968;
  }

  public static final class string {
    private string() { }

    public static int app_name = 2131755037;

    public static int capture_image = 2131755052;

    public static int close = 2131755057;

    public static int forgot_password = 2131755069;

    public static int login = 2131755074;

    public static int login_button = 2131755075;

    public static int open = 2131755176;

    public static int password = 2131755177;

    public static int register_text = 2131755186;

    public static int remember_me = 2131755187;

    public static int road_side_accident_help = 2131755188;

    public static int select = 2131755193;

    public static int select_body_part = 2131755194;

    public static int select_category = 2131755195;

    public static int select_category_description = 2131755196;

    public static int select_pol = 2131755197;

    public static int send_later = 2131755198;

    public static int send_now = 2131755199;

    public static int slogan = 2131755202;

    public static int title_name = 2131755207;

    public static int todo = 2131755208;

    public static int welcome = 2131755217;
  }

  public static final class style {
    private style() { }

    public static int Base_Theme_MotorInspection = 2131820664;

    public static int BoldText = 2131820832;

    public static int Theme_MotorInspection = 2131821174;
  }

  public static final class xml {
    private xml() { }

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int network_security_config = 2131951619;
  }
}
