package com.fenletix.logbook.resources.icons;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_add = 2131230878;

    public static int ic_add_location = 2131230879;

    public static int ic_anchor = 2131230880;

    public static int ic_folder_open = 2131230891;

    public static int ic_games = 2131230892;

    public static int ic_monetization_on = 2131230900;

    public static int ic_pause = 2131230905;

    public static int ic_play_arrow = 2131230906;

    public static int ic_refresh = 2131230909;

    public static int ic_stop = 2131230911;
  }
}
