/*
 * Gson fills these classes from the template list answer by matching each field name to a JSON
 * key, which is why the fields keep the answer's snake_case keys. The outer class holds the
 * message and the list of templates. Each DataBean carries a template's text colour, four view
 * colours and picture, and may nest a UserTemplateBean. The nested bean repeats the same colour
 * and image fields, so both are read with the same getter names. Renaming a field changes the key
 * Gson looks for, and the renamed field then stays null or 0.
 */
package cards.card.models.Response;

import java.util.List;

/**
 * Answer of the template list call: the card templates with their colours and picture.
 */
public class ListTemplateResponse {

    private String message;
    /**
     * Null, not an empty list, when the answer has no "data" key, because Gson leaves absent
     * fields at their defaults.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One template; id picks the card layout. user_template is the user's own colouring of it,
     * when there is one.
     */
    public static class DataBean {

        /**
         * A primitive int, so a missing or JSON null id leaves it at 0.
         */
        private int id;
        /**
         * Colours are kept exactly as the JSON strings; nothing here parses or checks them.
         */
        private String text_color;
        private String view_color_1;
        private String view_color_2;
        private String view_color_3;
        private String view_color_4;
        /**
         * Typed Object, so Gson takes any JSON value here; callers cast it to String.
         */
        private Object image;
        /**
         * Null when the template has no "user_template" object in the answer.
         */
        private UserTemplateBean user_template;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getView_color_1() {
            return view_color_1;
        }

        public void setView_color_1(String view_color_1) {
            this.view_color_1 = view_color_1;
        }

        public String getView_color_2() {
            return view_color_2;
        }

        public void setView_color_2(String view_color_2) {
            this.view_color_2 = view_color_2;
        }

        public String getView_color_3() {
            return view_color_3;
        }

        public void setView_color_3(String view_color_3) {
            this.view_color_3 = view_color_3;
        }

        public String getView_color_4() {
            return view_color_4;
        }

        public void setView_color_4(String view_color_4) {
            this.view_color_4 = view_color_4;
        }

        /**
         * Returns what Gson built for an Object field: a String for a JSON string, a Double for a
         * number, a map for an object, a list for an array, or null.
         */
        public Object getImage() {
            return image;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public UserTemplateBean getUser_template() {
            return user_template;
        }

        public void setUser_template(UserTemplateBean user_template) {
            this.user_template = user_template;
        }

        /**
         * The colours and picture the user saved for a template.
         */
        public static class UserTemplateBean {

            /**
             * The id of the template this colouring belongs to; a primitive int, so 0 when the key
             * is missing or null.
             */
            private int template_id;
            private String text_color;
            private String view_color_1;
            private String view_color_2;
            private String view_color_3;
            private String view_color_4;
            /**
             * Typed Object, so Gson takes any JSON value here; callers cast it to String.
             */
            private Object image;

            public int getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(int template_id) {
                this.template_id = template_id;
            }

            public String getText_color() {
                return text_color;
            }

            public void setText_color(String text_color) {
                this.text_color = text_color;
            }

            public String getView_color_1() {
                return view_color_1;
            }

            public void setView_color_1(String view_color_1) {
                this.view_color_1 = view_color_1;
            }

            public String getView_color_2() {
                return view_color_2;
            }

            public void setView_color_2(String view_color_2) {
                this.view_color_2 = view_color_2;
            }

            public String getView_color_3() {
                return view_color_3;
            }

            public void setView_color_3(String view_color_3) {
                this.view_color_3 = view_color_3;
            }

            public String getView_color_4() {
                return view_color_4;
            }

            public void setView_color_4(String view_color_4) {
                this.view_color_4 = view_color_4;
            }

            /**
             * Like DataBean.getImage, this holds whatever type Gson chose for the JSON value, or
             * null when the key is absent.
             */
            public Object getImage() {
                return image;
            }

            public void setImage(Object image) {
                this.image = image;
            }
        }
    }
}
