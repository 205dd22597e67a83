/*
 * Builds binary request packets for the trading server. challenge_info returns a fixed 134-byte
 * packet whose body is an RSA-encrypted 60-byte block that carries DES.keyBytes between two copies
 * of a marker. makeLogin fills a CMSS_LOGON Domain and passes it to commonDomain. commonDomain
 * frames the packaged domain with its length and inner protocol number, DES-encrypts that frame
 * with the supplied key, and wraps the ciphertext in a plaintext outer frame whose number is
 * always 31303.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.module.trade.util.DES;
import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.module.trade.util.RSA;
import com.velverio.iqdii.module.trade.util.TraderUtil;

public class JYB_ProtocolMaker {
    /**
     * Hex strings for the RSA public modulus and exponent, which challenge_info hands to
     * RSA.initPublicKey.
     */
    String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    String E = "010001";

    public byte[]challenge_info()
    {   int PkgSize=134;
        byte[] Info=new byte[PkgSize];
        String HEADENDMARK="asia";
        byte[] lenData= NumberUtil.intToByteArray(PkgSize,4);
        byte[] protocalData= NumberUtil.intToByteArray(31300,2);
        byte[] HEADENDMARKData=NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(),4);
        byte[] DateData=NumberUtil.fillBytesByZero(new byte[0],4);
        byte[] ChallengeInfoData=NumberUtil.fillBytesByZero(new byte[0],24);
        byte[] KeyData= DES.keyBytes;
        // Block layout by offset: marker at 0, date at 4, challenge at 8, DES key at 32, marker
        // again at 56, in 60 bytes in total.
        byte[] contentinfo=new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData,contentinfo,0);
        NumberUtil.arrayCopy(DateData,contentinfo,4);
        NumberUtil.arrayCopy(ChallengeInfoData,contentinfo,8);
        NumberUtil.arrayCopy(KeyData,contentinfo,32);
        NumberUtil.arrayCopy(HEADENDMARKData,contentinfo,56);
        RSA rsa =  RSA.getInstance();
        byte[] EncryptInfo=null;
        // Exceptions are printed and not rethrown, so the method still goes on to assemble the
        // packet around whatever EncryptInfo holds.
        try {
            rsa.initPublicKey(N, E);
            EncryptInfo=rsa.encrypt(contentinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Header first: total length at offset 0 and protocol number at offset 4, then the
        // ciphertext from offset 6.
        NumberUtil.arrayCopy(lenData,Info,0);
        NumberUtil.arrayCopy(protocalData,Info,4);
        NumberUtil.arrayCopy(EncryptInfo,Info,6);
        return  Info;

    }




    /**
     * Chooses one of two property sets. With a non-empty softVersion it sends an empty DA,
     * softVersion as TID, UTP "2" and accountId as ST. Otherwise it sends accountId as DA, TID
     * "2008", UTP "5" and no ST. Both paths are wrapped with inner protocol 31821 under deskey.
     */
    public byte[] makeLogin(String loginId, String pwd, String softVersion, String accountId, String matchNo, byte[] deskey) {
        Domain domain = new Domain("CMSS_LOGON", null);
        if (softVersion != null && !softVersion.equals("")) {
            domain.AddProp("CET", "Trading");
            domain.AddProp("PV", 0.01, 2);
            domain.AddProp("UN", loginId);
            domain.AddProp("UP", pwd);//password
            domain.AddProp("LIT", 1);//是否在有效期内后允许免登录
            domain.AddProp("LT", TraderUtil.language);// language type
            domain.AddProp("DA", "");//指定账户 为空自动分配
            domain.AddProp("MS", "CN;HK;US");//支持交易的市场
            domain.AddProp("TID", softVersion); // 用于给服务器作为判断客户端的类型
            domain.AddProp("UTP", "2"); // 密码类型：1交易密码 2一般消密 3查询密码
            domain.AddProp("ST", accountId); // 股票类型
            domain.AddProp("MN", matchNo);
        } else {
            //原来登录方式
            domain.AddProp("CET", "Trading");
            domain.AddProp("PV", 0.01, 2);
            domain.AddProp("UN", loginId);
            domain.AddProp("UP", pwd);//password
            domain.AddProp("LIT", 1);//是否在有效期内后允许免登录
            domain.AddProp("LT", TraderUtil.language);// language type
            domain.AddProp("DA", accountId);//指定账户 为空自动分配
            domain.AddProp("MS", "CN;HK;US");//支持交易的市场
            domain.AddProp("TID", "2008"); // 用于给服务器作为判断客户端的类型
            domain.AddProp("UTP", "5"); // 密码类型
            domain.AddProp("MN", matchNo);
        }
        // Logs a fixed label only; none of the domain's values are written to the log.
        LogUtils.e("JYB_TRADE登录Domain");
        return commonDomain(domain, deskey, 31821);

    }

    /**
     * splicing public  byte data
     *
     * @param domain    domain
     * @param key       deskey or null when send deskey
     * @param pagenumid inner protocol number
     * @return byte[]
     */
    public byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
        // Example: a 100-byte package gives a 106-byte inner frame holding length 106, pagenumid,
        // and the package. If DES returns 112 bytes, the outer frame is 118 bytes holding length
        // 118, 31303, and the ciphertext.
        byte[] page = domain.Package();
        int pageslen = page.length + 6;
        byte[] bytebuffer = new byte[pageslen];
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
        NumberUtil.arrayCopy(page, bytebuffer, 6);
        // The inner length field counts its own 6-byte header and is encrypted along with the
        // payload; only the outer header stays readable without the key.
        byte[] privatecontent = DES.encryptMode(key, bytebuffer);
        int pagesize = privatecontent.length + 6;
        byte[] bytepage = new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        // The outer number does not depend on pagenumid, so the real request type can be read only
        // after decryption.
        byte[] pagenum = NumberUtil.intToByteArray(31303, 2);
        NumberUtil.arrayCopy(len, bytepage, 0);
        NumberUtil.arrayCopy(pagenum, bytepage, 4);
        NumberUtil.arrayCopy(privatecontent, bytepage, 6);
        return bytepage;
    }

}
