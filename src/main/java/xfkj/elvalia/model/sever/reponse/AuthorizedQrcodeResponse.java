package xfkj.elvalia.model.sever.reponse;

/** The WeChat sport authorization of a watch: the ticket to show as QR code and the device id. */
public class AuthorizedQrcodeResponse {
    private String qrticket;
    private String deviceid;

    public String getQrticket() {
        return qrticket;
    }

    public String getDeviceid() {
        return deviceid;
    }
}
