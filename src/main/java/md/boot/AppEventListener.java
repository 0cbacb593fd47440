package md.boot;

/**
 * Services the host app provides to the game: store origin, safe-area inset, minimize state,
 * record permission and restart.
 */
public interface AppEventListener {
  byte[] getGSS(byte flag);

  // Có phải tải về từ cửa hàng ko
  boolean isFromStore();

  // Kích thước safe area
  int getSafeAreaInsetsMargin();

  // Trạng thái minimize app
  boolean isMinimize();

  // Check permission record
  boolean isRecordPermissionAllowed();

  // request record permission
  void requestRecordPermission(VoiceRecordPermissionCallback callback);

  // restart app
  void restartApp();

  void s(byte[] data, String filePath, int offset, int length, int key);

  byte[] dData(byte[] encrypted, int offset, int length);

  byte[] dp(byte[] encrypted, int decryptMode, boolean skipHeader);

  byte[] cData(int fileIndex, short magicNumber);

  void saveUserFile(String fileName, byte[] data, String accountId);

  byte[] sp0(String fileName);

  byte[] za(byte[] data, byte[] key, int id, boolean encrypt);
}
