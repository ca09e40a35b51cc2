package app.base.core.common.constant;

/**
 * Des:文件类型，即文件所在的目录名
 * -----------------------------------------------------------
 */
public class FileType {

    /**
     * 临时文件，如裁剪后的头像，放在应用缓存目录下
     */
    public static final String TYPE_TEMP = "temp";
}
