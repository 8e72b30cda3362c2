package com.teltalia.signage;

/** Application resource ids used by the signage app. */
public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f0602fe;
        public static int purple_500 = 0x7f0602ff;
        public static int purple_700 = 0x7f060300;
        public static int teal_200 = 0x7f06030d;
        public static int teal_700 = 0x7f06030e;
        public static int white = 0x7f060311;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_card_dark = 0x7f08007a;
        public static int bg_input_dark = 0x7f08007b;
        public static int bg_pill_badge = 0x7f08007c;
        public static int bg_standby_pill = 0x7f08007d;
        public static int ic_launcher_background = 0x7f0800e4;
        public static int ic_launcher_foreground = 0x7f0800e5;
        public static int wallpaper_noevent = 0x7f080139;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnFetchRooms = 0x7f0a0063;
        public static int btnStart = 0x7f0a0064;
        public static int cbAutoLaunch = 0x7f0a006b;
        public static int displayRoot = 0x7f0a00a3;
        public static int etBaseUrl = 0x7f0a00bb;
        public static int etDeviceName = 0x7f0a00bc;
        public static int etRoomName = 0x7f0a00bd;
        public static int ivLobbyLogo = 0x7f0a0124;
        public static int ivLobbyShowcase = 0x7f0a0125;
        public static int ivLogo = 0x7f0a0126;
        public static int ivSignage = 0x7f0a0127;
        public static int lobbyBodyContainer = 0x7f0a0134;
        public static int lobbyEventsContainer = 0x7f0a0135;
        public static int lobbyWorkspace = 0x7f0a0136;
        public static int nextAgendaContainer = 0x7f0a017f;
        public static int playerView = 0x7f0a01a9;
        public static int roomWorkspace = 0x7f0a01b9;
        public static int sidebarPanel = 0x7f0a01d9;
        public static int spacerBottom = 0x7f0a01e4;
        public static int spacerTop = 0x7f0a01e5;
        public static int spinnerRooms = 0x7f0a01e8;
        public static int stageContainer = 0x7f0a01f2;
        public static int standbyTopPill = 0x7f0a01f4;
        public static int tickerContainer = 0x7f0a0221;
        public static int tvConnectionStatus = 0x7f0a0232;
        public static int tvEventDate = 0x7f0a0233;
        public static int tvEventName = 0x7f0a0234;
        public static int tvEventTime = 0x7f0a0235;
        public static int tvHotelNameSidebar = 0x7f0a0236;
        public static int tvHotelTitle = 0x7f0a0237;
        public static int tvLiveClock = 0x7f0a0238;
        public static int tvLiveDateShort = 0x7f0a0239;
        public static int tvLobbyClock = 0x7f0a023a;
        public static int tvLobbyDate = 0x7f0a023b;
        public static int tvLobbyHotelName = 0x7f0a023c;
        public static int tvLobbyShowcaseCaption = 0x7f0a023d;
        public static int tvNextAgendaList = 0x7f0a023e;
        public static int tvOfflineBadge = 0x7f0a023f;
        public static int tvOrganizer = 0x7f0a0240;
        public static int tvRoomBadge = 0x7f0a0241;
        public static int tvRunningText = 0x7f0a0242;
        public static int tvSlideIndicator = 0x7f0a0243;
        public static int tvStandbyClock = 0x7f0a0244;
        public static int tvStandbyRoom = 0x7f0a0245;
        public static int tvStatusBadge = 0x7f0a0246;
        public static int tvTickerLabel = 0x7f0a0247;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_display = 0x7f0d001c;
        public static int activity_main = 0x7f0d001d;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f11001c;
        public static int btn_start_signage = 0x7f110024;
        public static int error_invalid_input = 0x7f110032;
        public static int hint_base_url = 0x7f11006c;
        public static int hint_room_name = 0x7f11006d;
        public static int settings_title = 0x7f1100dd;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Signage = 0x7f120296;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;

        private xml() {
        }
    }
}
