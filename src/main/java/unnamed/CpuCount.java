package unnamed;

/**
 * Read once at class load; later changes to the processor count are not seen.
 */
public final class CpuCount {
   // Number of processors available to the VM
   public static final int cpuCount = Runtime.getRuntime().availableProcessors();
}
