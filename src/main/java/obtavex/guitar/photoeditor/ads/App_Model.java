/*
 * Plain data holder for one promoted app entry, filled field by field through setters or all at
 * once through the seven-argument constructor; HomeFragment builds these from database rows or a
 * server response, and its adapter reads the name, icon and link back out.
 */
package obtavex.guitar.photoeditor.ads;

public class App_Model {
    /**
     * Every field is a String, the rate included, and none has a default, so any field left unset
     * reads back as null.
     */
    String app_name,app_rate,app_package,app_download,app_icon,cat_name,app_banner;

    public App_Model()
    {

    }

    /**
     * Arguments are stored as passed with no checks, so a null argument stays null in the field.
     */
    public App_Model(String app_name, String app_rate, String app_package, String app_download, String app_icon, String cat_name,String app_banner) {
        this.app_name = app_name;
        this.app_rate = app_rate;
        this.app_package = app_package;
        this.app_download = app_download;
        this.app_icon = app_icon;
        this.cat_name = cat_name;
        this.app_banner = app_banner;
    }

    public String getApp_banner() {
        return app_banner;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_rate() {
        return app_rate;
    }

    public void setApp_rate(String app_rate) {
        this.app_rate = app_rate;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getApp_download() {
        return app_download;
    }

    public void setApp_download(String app_download) {
        this.app_download = app_download;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
