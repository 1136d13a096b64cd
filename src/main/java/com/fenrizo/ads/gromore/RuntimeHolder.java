/*
 * Builds the runtime dependencies from one AppInfo: the device-id holder and init params are
 * created from it, and the time source reads System.currentTimeMillis on each now() call.
 */
package com.fenrizo.ads.gromore;

/**
 * 运行期依赖：应用宿主侧信息与参数集合。
 * 收拢 {@link AppInfo}、{@link DeviceIdHolder}、{@link InitParams}、{@link TimeSource} 四件套。
 */
public final class RuntimeHolder {

    public final AppInfo appInfo;
    public final DeviceIdHolder deviceIds;
    public final InitParams initParams;
    public final TimeSource timeSource;

    public RuntimeHolder(AppInfo appInfo) {
        this.appInfo = appInfo;
        this.deviceIds = new DeviceIdHolder(appInfo);
        this.initParams = new InitParams(appInfo);
        this.timeSource = () -> System.currentTimeMillis();
    }
}
