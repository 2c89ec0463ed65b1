/*
 * Subclass of PaddedCountersBase that only declares fifteen public volatile long fields.
 */
package unnamed;

public class PaddedCounters extends PaddedCountersBase {
    // 以下变量作为不同缓存行之间的隔离
    public volatile long p01, p02, p03, p04, p05, p06, p07, p08, p09, p10, p11, p12, p13, p14, p15;
}
