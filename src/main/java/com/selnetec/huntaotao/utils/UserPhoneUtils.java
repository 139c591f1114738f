/*
 * Masks the fourth to seventh characters of a phone string with asterisks.
 */
package com.selnetec.huntaotao.utils;

public class UserPhoneUtils  {

    /**
     * Needs at least seven characters; otherwise ArrayIndexOutOfBoundsException.
     */
    public static String HidePhone(String phone){
        char[] ch= phone.toCharArray();
        ch[3]='*';
        ch[4]='*';
        ch[5]='*';
        ch[6]='*';
        return String.valueOf(ch);
    }
}
