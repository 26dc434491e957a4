/*
 * Holds one paged result in the same shape as the course result: a status and page counters, a
 * data_list of data entries, and per entry a course_soft list of Serializable cours items with
 * name, image, link and size. All members only store and return values, and nothing is computed.
 * Here data_list is private, each data entry has no page counters and no lab1 or lab2, sendStatue
 * starts with a fixed text, and the star and vote counters are set to 0 explicitly.
 */
package com.solnevio.youxia.bean;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

public class QQheartBean {
    private int all_page;

    public List<data> getData_list() {
        return data_list;
    }

    public void setData_list(List<data> data_list) {
        this.data_list = data_list;
    }

    /**
     * Private here, so it can only be read or replaced through getData_list and setData_list; it
     * stays null until set.
     */
    private List<data> data_list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getAll_page() {
        return all_page;
    }

    public void setAll_page(int all_page) {
        this.all_page = all_page;
    }

    private int current_page;


    /**
     * Same four String fields as the course result's cours, but a separate type, so an instance of
     * one cannot be assigned to the other.
     */
    public static class cours implements Serializable{
        private String soft_name;

        public String getSoft_name() {
            return soft_name;
        }

        public void setSoft_name(String soft_name) {
            this.soft_name = soft_name;
        }

        private String soft_img;

        public String getSoft_img() {
            return soft_img;
        }

        public void setSoft_img(String soft_img) {
            this.soft_img = soft_img;
        }

        public String getSoft_url() {
            return soft_url;
        }

        public void setSoft_url(String soft_url) {
            this.soft_url = soft_url;
        }

        public String getSoft_size() {
            return soft_size;
        }

        public void setSoft_size(String soft_size) {
            this.soft_size = soft_size;
        }

        private String soft_url;
        private String soft_size;
    }

    /**
     * Entries carry no current_page or all_page, so page position exists only on the outer object.
     */
    public static class data {
        private String labels;

        public String getToStringCourcoft() {
            return toStringCourcoft;
        }

        public void setToStringCourcoft(String toStringCourcoft) {
            this.toStringCourcoft = toStringCourcoft;
        }

        /**
         * Kept apart from course_soft; no code here fills it from that list.
         */
        private String  toStringCourcoft;

        public String getSendStatue() {
            return sendStatue;
        }

        public void setSendStatue(String sendStatue) {
            this.sendStatue = sendStatue;
        }

        /**
         * Starts with a fixed non-empty text rather than null, so a new entry returns that text
         * until setSendStatue replaces it.
         */
        private String sendStatue ="已送";

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public List<cours> getCourse_soft() {

            return course_soft;
        }

        public void setCourse_soft(List<cours> course_soft) {

            this.course_soft = course_soft;
        }

        /**
         * Public and null until set; the getter and setter expose the same reference.
         */
        public List<cours> course_soft;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        private int status;

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public Integer getData_id() {
            return data_id;
        }

        public void setData_id(Integer data_id) {
            this.data_id = data_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getPhone_name() {
            return phone_name;
        }

        public void setPhone_name(String phone_name) {
            this.phone_name = phone_name;
        }


        public int getOper_staus() {
            return oper_staus;
        }

        public void setOper_staus(int oper_staus) {
            this.oper_staus = oper_staus;
        }

        public int getGood_num() {
            return good_num;
        }

        public void setGood_num(int good_num) {
            this.good_num = good_num;
        }

        public int getBad_num() {
            return bad_num;
        }

        public void setBad_num(int bad_num) {
            this.bad_num = bad_num;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getCourse_url() {
            return course_url;
        }

        public void setCourse_url(String course_url) {
            this.course_url = course_url;
        }

        @Id
        private Integer data_id;
        private String title;
        private String context;
        /**
         * The explicit 0 here and on good_num and bad_num equals Java's default for an int field,
         * so it does not change the starting value.
         */
        private int star=0;
        private String phone_name;
        private int data_type;
        private int oper_staus;

        private int good_num=0;
        private int bad_num=0;
        private String created_time;
        private String course_url;
    }
}
