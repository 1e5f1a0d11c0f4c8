package com.melrerel.label;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int launch_background = 2131230848;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_bottom_center = 2131558401;
    public static int ic_launcher_bottom_right = 2131558402;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131623967;

    private string() {
    }
  }

  public static final class style {
    public static int LaunchTheme = 2131689635;

    private style() {
    }
  }

  public static final class xml {
    public static int network_security_config = 2131820547;

    private xml() {
    }
  }
}
