// Stand-in for bertsir's zBarLibary (served only on JitPack): one scanned code.
package cn.bertsir.zbar.Qr;

public class ScanResult {
    public static final int CODE_QR = 1;

    public String content;
    public int type;

    public ScanResult(String content, int type) {
        this.content = content;
        this.type = type;
    }
}
