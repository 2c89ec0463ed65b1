/*
 * Holds settings for a main process and a daemon process: component names for each, timing and
 * retry values, an on switch and a process-name list. The two name sets are final, and the other
 * fields are mutable.
 */
package unnamed;

import java.util.List;

/**
 * 定义相关的配置
 */
public class DaemonConfig {
    /**
     * 主进程相关信息
     */
    public final ComponentNames mainConfig;
    /**
     * 守护进程相关信息
     */
    public final ComponentNames daemonConfig;


    //守护进程超时时间，默认120s
    public int heartbeatSeconds = 120;
    //重试次数
    public int retryCount = 10;

    public int timeoutSeconds = 60;

    //是否启动守护进程
    public boolean enabled = true;

    //所有进程名称
    public List<String> processList;

    /**
     * Either name set may be null, and getDaemonServiceName then returns null rather than
     * throwing.
     */
    public DaemonConfig(ComponentNames mainConfig, ComponentNames daemonConfig) {
        this.mainConfig = mainConfig;
        this.daemonConfig = daemonConfig;
    }

    public String getDaemonServiceName() {
        return daemonConfig != null ? daemonConfig.serviceName : null;
    }


    /**
     * 相关进程的组件名称
     */
    public static class ComponentNames {

        /**
         * 进程名称
         */
        public final String processName;

        /**
         * 服务名称
         */

        public final String serviceName;

        /**
         * 广播接收器名称
         */
        public final String receiverName;

        public ComponentNames(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }

        @Override
        public String toString() {
            // Formats all three names for logging, and a null name prints as the text null.
            return String.format("[DaemonConfiguration] mProcessName:%s, mServiceName:%s, mReceiverName:%s", processName, serviceName, receiverName);
        }
    }
}
