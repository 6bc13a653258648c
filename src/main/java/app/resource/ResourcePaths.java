/*
 * Holds fixed folder and file names used to build resource paths; LoadingDialog, for one, reads
 * progress.png from the images folder in assets.
 */
package app.resource;

public class ResourcePaths {
    public final static String pathTRLAYOUT = "trlayout";
    public final static String pathFORM = "form";
    public final static String pathTAB = "tab";
    public final static String pathCHART = "Chart";
    public final static String pathUSER = "user";
    public final static String pathIMAGES = "images";

    public final static String INFO_RSC_FILE_NAME = "infoRSC";

}
