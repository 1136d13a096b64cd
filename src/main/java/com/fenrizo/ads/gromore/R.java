package com.fenrizo.ads.gromore;

public final class R {

    private R() {
    }

    public static final class xml {

        public static int backup_rules = 2131951616;

        public static int bd_file_paths = 2131951617;

        public static int gdt_file_path = 2131951620;

        public static int network_config = 2131951625;

        public static int pangle_file_paths = 2131951626;

        private xml() {
        }
    }
}
