package com.example.momomessagesanalyzer;

/** Application resources lookup. */
public final class R {
  private R() { }

  public static final class color {
    private color() { }

    public static int black = 0x7f050021;
    public static int white = 0x7f0502e8;
  }

  public static final class dimen {
    private dimen() { }

    public static int fab_margin = 0x7f060090;
  }

  public static final class drawable {
    private drawable() { }

    public static int ic_launcher_background = 0x7f070091;
    public static int ic_launcher_foreground = 0x7f070092;
  }

  public static final class id {
    private id() { }

    public static int bubble = 0x7f080063;
    public static int input = 0x7f0800e2;
    public static int main = 0x7f0800f6;
    public static int messages = 0x7f080111;
    public static int send = 0x7f08018f;
    public static int toolbar = 0x7f0801dd;
  }

  public static final class layout {
    private layout() { }

    public static int activity_main = 0x7f0b001c;
    public static int item_message = 0x7f0b002f;
  }

  public static final class mipmap {
    private mipmap() { }

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() { }

    public static int app_name = 0x7f0f001c;
    public static int error_busy = 0x7f0f0031;
    public static int error_expired = 0x7f0f0032;
    public static int error_generic = 0x7f0f0033;
    public static int error_limit = 0x7f0f0035;
    public static int error_revoked = 0x7f0f0036;
    public static int import_done = 0x7f0f003c;
    public static int import_failed = 0x7f0f003d;
    public static int invite_continue = 0x7f0f003e;
    public static int invite_hint = 0x7f0f003f;
    public static int invite_invalid = 0x7f0f0040;
    public static int invite_message = 0x7f0f0041;
    public static int invite_ok = 0x7f0f0042;
    public static int invite_title = 0x7f0f0043;
    public static int message_hint = 0x7f0f0063;
    public static int send = 0x7f0f00ad;
    public static int sms_permission_denied = 0x7f0f00b0;
  }

  public static final class style {
    private style() { }

    public static int Base_Theme_MoMoMessagesAnalyzer = 0x7f100078;
    public static int Theme_MoMoMessagesAnalyzer = 0x7f100272;
  }

  public static final class xml {
    private xml() { }

    public static int backup_rules = 0x7f120000;
    public static int data_extraction_rules = 0x7f120001;
  }
}
