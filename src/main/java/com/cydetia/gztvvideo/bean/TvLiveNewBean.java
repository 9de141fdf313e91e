/*
 * Response wrapper for live TV data nested in four levels: the data list holds DataBean groups,
 * each group holds SubBean channels, each channel holds resource entries and dated program lists,
 * and each program list holds LiveProgram entries. Fields are filled from outside and read through
 * getters; only ResourceList also offers a constructor that builds an entry by hand.
 */
package com.cydetia.gztvvideo.bean;

import java.util.List;

public class TvLiveNewBean extends BaseBean<List<TvLiveNewBean.DataBean>> {

    /**
     * One group with an id, a title and its channels in sub.
     */
    public static class DataBean {
        private String id;
        private String title;
        private List<SubBean> sub;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        /**
         * One channel; display_order is kept as received, and nothing in this class sorts by it.
         */
        public static class SubBean {
            private String sub_id;
            private String title;
            private int display_order;
            /**
             * Sources for the channel, each with an id, a url and a title; programlist holds the
             * schedule by date.
             */
            private List<ResourceList> resource;
            private List<ProgramList> programlist;

            public String getSub_id() {
                return sub_id;
            }

            public String getTitle() {
                return title;
            }

            public int getDisplay_order() {
                return display_order;
            }

            public List<ResourceList> getResource() {
                return resource;
            }

            public List<ProgramList> getProgramlist() {
                return programlist;
            }

            public static class ResourceList {
                private String resource_id;
                private String resource_url;
                private String title;

                /**
                 * Leaves every field null until they are filled in.
                 */
                public ResourceList() {
                }

                /**
                 * Builds an entry with id and title only; getResource_url returns null for it.
                 */
                public ResourceList(String resource_id, String title) {
                    this.resource_id = resource_id;
                    this.title = title;
                }

                public String getResource_id() {
                    return resource_id;
                }

                public String getResource_url() {
                    return resource_url;
                }

                public String getTitle() {
                    return title;
                }
            }

            public static class ProgramList {
                /**
                 * date and week are kept as strings; nothing here parses them.
                 */
                private String date;
                private String week;
                private List<LiveProgram> program;

                public String getDate() {
                    return date;
                }

                public String getWeek() {
                    return week;
                }

                public List<LiveProgram> getProgram() {
                    return program;
                }

                /**
                 * One program within a day's list, identified by program_id.
                 */
                public static class LiveProgram {
                    private int program_id;
                    private String name;
                    /**
                     * Start and end are held as plain int values; nothing here converts or checks
                     * them.
                     */
                    private int starttime;
                    private int endtime;

                    public int getProgram_id() {
                        return program_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getStarttime() {
                        return starttime;
                    }

                    public int getEndtime() {
                        return endtime;
                    }
                }
            }
        }
    }
}
