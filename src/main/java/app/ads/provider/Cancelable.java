package app.ads.provider;

/**
 * 可取消的延时任务。
 */
public interface Cancelable {

    /** 取消任务。 */
    void cancel();

    /** 空实现，用于无需取消的默认值。 */
    Cancelable NONE = () -> {};
}
