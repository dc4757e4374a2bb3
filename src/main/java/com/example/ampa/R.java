package com.example.ampa;

public final class R {
  private R() {}

  public static final class animator {
    public static final int button_state_animator = 0x7f020000;

    private animator() {}
  }

  public static final class color {
    public static final int background = 0x7f05001d;
    public static final int black = 0x7f050022;
    public static final int colorBackground = 0x7f050031;
    public static final int crema_translucido = 0x7f050032;
    public static final int error = 0x7f05005d;
    public static final int ic_launcher_background = 0x7f050064;
    public static final int mi_color = 0x7f0502bc;
    public static final int negro = 0x7f0502f4;
    public static final int onBackground = 0x7f0502f7;
    public static final int onError = 0x7f0502f8;
    public static final int onPrimary = 0x7f0502f9;
    public static final int onSecondary = 0x7f0502fa;
    public static final int onSurface = 0x7f0502fb;
    public static final int primary = 0x7f0502fc;
    public static final int primaryVariant = 0x7f0502fd;
    public static final int purple_200 = 0x7f050306;
    public static final int purple_500 = 0x7f050307;
    public static final int purple_700 = 0x7f050308;
    public static final int rojo_button = 0x7f05030b;
    public static final int secondary = 0x7f05030c;
    public static final int secondaryVariant = 0x7f05030d;
    public static final int surface = 0x7f050312;
    public static final int teal_200 = 0x7f050319;
    public static final int teal_700 = 0x7f05031a;
    public static final int textColorPrimary = 0x7f05031b;
    public static final int verde_claro = 0x7f05031e;
    public static final int verde_oscuro = 0x7f05031f;
    public static final int white = 0x7f050320;

    private color() {}
  }

  public static final class drawable {
    public static final int ampa = 0x7f070078;
    public static final int ampa_logo = 0x7f070079;
    public static final int ampa_logo_blanco = 0x7f07007a;
    public static final int blue_rounded_button = 0x7f07007d;
    public static final int book = 0x7f07007e;
    public static final int border_style_card = 0x7f07007f;
    public static final int border_style_item = 0x7f070080;
    public static final int bordered_style_item = 0x7f070081;
    public static final int borrar = 0x7f070082;
    public static final int buttonlogin = 0x7f07008b;
    public static final int circle_shape = 0x7f07008c;
    public static final int circular_background = 0x7f07008d;
    public static final int edit = 0x7f070093;
    public static final int facebook = 0x7f070094;
    public static final int fam_amigas_icon = 0x7f070095;
    public static final int familias = 0x7f070096;
    public static final int fondo = 0x7f070097;
    public static final int fondo_colores = 0x7f070098;
    public static final int ic_blog = 0x7f07009a;
    public static final int ic_carnet = 0x7f0700a1;
    public static final int ic_hide = 0x7f0700a4;
    public static final int ic_home = 0x7f0700a5;
    public static final int ic_launcher_background = 0x7f0700a7;
    public static final int ic_launcher_foreground = 0x7f0700a8;
    public static final int ic_menu = 0x7f0700ac;
    public static final int ic_profile = 0x7f0700b1;
    public static final int ic_settings = 0x7f0700b3;
    public static final int ic_show = 0x7f0700b4;
    public static final int instagram = 0x7f0700b6;
    public static final int mail = 0x7f0700c2;
    public static final int micro_fondo = 0x7f0700cd;
    public static final int opciones = 0x7f070101;
    public static final int qr = 0x7f070102;
    public static final int red_rounded_button = 0x7f070103;
    public static final int rounded_blue_background = 0x7f070104;
    public static final int rounded_button = 0x7f070105;
    public static final int rounded_edittext = 0x7f070106;
    public static final int rounded_red_background = 0x7f070107;
    public static final int sample_photo = 0x7f070108;
    public static final int tarjeta_arriba_style = 0x7f070109;
    public static final int tarjeta_style = 0x7f07010a;
    public static final int textfield = 0x7f07010c;
    public static final int user = 0x7f07010f;

    private drawable() {}
  }

  public static final class id {
    public static final int btLogin = 0x7f080063;
    public static final int btnAgregar = 0x7f080064;
    public static final int btnDelete = 0x7f080065;
    public static final int btnEdit = 0x7f080066;
    public static final int btnNoSe = 0x7f080067;
    public static final int btnTogglePassword = 0x7f080068;
    public static final int closeButton = 0x7f08007e;
    public static final int drawer_layout = 0x7f0800ad;
    public static final int etAgregarTexto = 0x7f0800bd;
    public static final int etPasswordLogin = 0x7f0800be;
    public static final int etUserLogin = 0x7f0800bf;
    public static final int fab = 0x7f0800c3;
    public static final int facebookBtn = 0x7f0800c4;
    public static final int familiaTitleDetail = 0x7f0800c6;
    public static final int family_name = 0x7f0800c7;
    public static final int fatherCorreoDatail = 0x7f0800c8;
    public static final int fatherImage = 0x7f0800c9;
    public static final int fatherLayout = 0x7f0800ca;
    public static final int fatherNameDetail = 0x7f0800cb;
    public static final int fatherTelefonoDetail = 0x7f0800cc;
    public static final int fragment_container = 0x7f0800da;
    public static final int imageView = 0x7f0800f4;
    public static final int instagramBtn = 0x7f0800f9;
    public static final int ivAmpa = 0x7f0800fe;
    public static final int ivQrCode = 0x7f0800ff;
    public static final int lLDatosFamilia = 0x7f080102;
    public static final int lLDatosHijo1 = 0x7f080103;
    public static final int lLDatosHijo2 = 0x7f080104;
    public static final int lLDatosHijo3 = 0x7f080105;
    public static final int lLDatosHijo4 = 0x7f080106;
    public static final int lLDatosMadre = 0x7f080107;
    public static final int lLDatosPadre = 0x7f080108;
    public static final int lLFamilia = 0x7f080109;
    public static final int lLSocio = 0x7f08010a;
    public static final int linearLayout = 0x7f080113;
    public static final int llInfoFamAmigas = 0x7f080116;
    public static final int loginLayout = 0x7f080118;
    public static final int logout_button = 0x7f080119;
    public static final int mailBtn = 0x7f08011c;
    public static final int motherCorreoDatail = 0x7f08013f;
    public static final int motherImage = 0x7f080140;
    public static final int motherLayout = 0x7f080141;
    public static final int motherNameDetail = 0x7f080142;
    public static final int motherTelefonoDetail = 0x7f080143;
    public static final int nav_admin_list = 0x7f08015d;
    public static final int nav_blog = 0x7f08015e;
    public static final int nav_fam_amigas = 0x7f080160;
    public static final int nav_home = 0x7f080161;
    public static final int nav_logout = 0x7f080163;
    public static final int nav_profile = 0x7f080164;
    public static final int nav_view = 0x7f080165;
    public static final int next_button = 0x7f080170;
    public static final int photo1 = 0x7f080198;
    public static final int photo1List = 0x7f080199;
    public static final int photo2 = 0x7f08019a;
    public static final int photo2List = 0x7f08019b;
    public static final int photo3 = 0x7f08019c;
    public static final int photo3List = 0x7f08019d;
    public static final int photo4 = 0x7f08019e;
    public static final int photo4List = 0x7f08019f;
    public static final int photo5 = 0x7f0801a0;
    public static final int photo5List = 0x7f0801a1;
    public static final int photo6 = 0x7f0801a2;
    public static final int photo6List = 0x7f0801a3;
    public static final int photoPrueba1 = 0x7f0801a4;
    public static final int photoPrueba2 = 0x7f0801a5;
    public static final int photoPrueba3 = 0x7f0801a6;
    public static final int photoPrueba4 = 0x7f0801a7;
    public static final int photoPrueba5 = 0x7f0801a8;
    public static final int photoPrueba6 = 0x7f0801a9;
    public static final int progress_bar = 0x7f0801ae;
    public static final int prueba = 0x7f0801b1;
    public static final int recyclerView = 0x7f0801b5;
    public static final int recycler_view = 0x7f0801b6;
    public static final int rvFamAmigas = 0x7f0801c0;
    public static final int sivHijo1 = 0x7f0801df;
    public static final int sivHijo2 = 0x7f0801e0;
    public static final int sivHijo3 = 0x7f0801e1;
    public static final int sivHijo4 = 0x7f0801e2;
    public static final int sivMadre = 0x7f0801e3;
    public static final int sivPadre = 0x7f0801e4;
    public static final int son1CursoDetail = 0x7f0801ee;
    public static final int son1Image = 0x7f0801ef;
    public static final int son1Layout = 0x7f0801f0;
    public static final int son1NameDetail = 0x7f0801f1;
    public static final int son2CursoDetail = 0x7f0801f2;
    public static final int son2Image = 0x7f0801f3;
    public static final int son2Layout = 0x7f0801f4;
    public static final int son2NameDetail = 0x7f0801f5;
    public static final int son3CursoDetail = 0x7f0801f6;
    public static final int son3Image = 0x7f0801f7;
    public static final int son3Layout = 0x7f0801f8;
    public static final int son3NameDetail = 0x7f0801f9;
    public static final int son4CursoDetail = 0x7f0801fa;
    public static final int son4Image = 0x7f0801fb;
    public static final int son4Layout = 0x7f0801fc;
    public static final int son4NameDetail = 0x7f0801fd;
    public static final int textView = 0x7f08022b;
    public static final int textView2 = 0x7f08022c;
    public static final int textView3 = 0x7f08022d;
    public static final int textView4 = 0x7f08022e;
    public static final int titleTextView = 0x7f08023b;
    public static final int toolbar = 0x7f08023e;
    public static final int toolbar_logo = 0x7f08023f;
    public static final int toolbar_menu = 0x7f080240;
    public static final int tvCodigoAmigo = 0x7f08024f;
    public static final int tvCodigoCarnet = 0x7f080250;
    public static final int tvCorreoMadre = 0x7f080251;
    public static final int tvCorreoPadre = 0x7f080252;
    public static final int tvCursoHijo1 = 0x7f080253;
    public static final int tvCursoHijo2 = 0x7f080254;
    public static final int tvCursoHijo3 = 0x7f080255;
    public static final int tvCursoHijo4 = 0x7f080256;
    public static final int tvFamilia = 0x7f080257;
    public static final int tvForgotPassword = 0x7f080258;
    public static final int tvIdSocioList = 0x7f080259;
    public static final int tvLogin = 0x7f08025a;
    public static final int tvNombreAmigoHijo1 = 0x7f08025b;
    public static final int tvNombreAmigoHijo2 = 0x7f08025c;
    public static final int tvNombreAmigoHijo3 = 0x7f08025d;
    public static final int tvNombreAmigoHijo4 = 0x7f08025e;
    public static final int tvNombreAmigoMadre = 0x7f08025f;
    public static final int tvNombreAmigoPadre = 0x7f080260;
    public static final int tvNombreFamilia = 0x7f080261;
    public static final int tvNombreFamiliaList = 0x7f080262;
    public static final int tvNombreHijo1 = 0x7f080263;
    public static final int tvNombreHijo2 = 0x7f080264;
    public static final int tvNombreHijo3 = 0x7f080265;
    public static final int tvNombreHijo4 = 0x7f080266;
    public static final int tvNombreMadre = 0x7f080267;
    public static final int tvNombrePadre = 0x7f080268;
    public static final int tvNumeroSocio = 0x7f080269;
    public static final int tvRegister = 0x7f08026a;
    public static final int tvSocio = 0x7f08026b;
    public static final int tvTlfMadre = 0x7f08026c;
    public static final int tvTlfPadre = 0x7f08026d;
    public static final int webview = 0x7f08027c;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 0x7f0b001c;
    public static final int fragment_bienvenida = 0x7f0b002d;
    public static final int fragment_blog = 0x7f0b002e;
    public static final int fragment_fam_amigas = 0x7f0b002f;
    public static final int fragment_forgot_password = 0x7f0b0030;
    public static final int fragment_listado = 0x7f0b0031;
    public static final int fragment_listado_fam = 0x7f0b0032;
    public static final int fragment_pop_up_fam_amigas = 0x7f0b0033;
    public static final int fragment_tarjeta = 0x7f0b0034;
    public static final int item_amigo = 0x7f0b0037;
    public static final int item_familia_amiga = 0x7f0b0038;
    public static final int item_layout = 0x7f0b0039;
    public static final int item_usuario = 0x7f0b003a;
    public static final int nav_header = 0x7f0b006e;
    public static final int popup_amigos = 0x7f0b0075;
    public static final int popup_usuarios = 0x7f0b0076;
    public static final int prueba = 0x7f0b0077;

    private layout() {}
  }

  public static final class menu {
    public static final int bottom_nav_menu = 0x7f0d0000;
    public static final int drawer_menu = 0x7f0d0001;
    public static final int drawer_menu_admin = 0x7f0d0002;
    public static final int menu_hamburguesa = 0x7f0d0003;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0e0000;
    public static final int ic_launcher_foreground = 0x7f0e0001;
    public static final int ic_launcher_round = 0x7f0e0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f11001c;
    public static final int hello_blank_fragment = 0x7f110037;
    public static final int menu = 0x7f11006a;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f12000b;
    public static final int CustomButton = 0x7f120123;
    public static final int CustomEditText = 0x7f120124;
    public static final int FabShapeStyle = 0x7f120125;
    public static final int Theme_Ampa = 0x7f12020f;
    public static final int roundedImageViewRounded = 0x7f12046b;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f140000;
    public static final int data_extraction_rules = 0x7f140001;

    private xml() {}
  }
}
