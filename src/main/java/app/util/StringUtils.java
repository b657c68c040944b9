/*
 * String helpers for reformatting dates, English ordinal and month labels, number formatting,
 * masking ID numbers, and regex checks on user input. Each validator compiles its pattern on every
 * call and uses matches(), so the whole string must fit the pattern, not just part of it. isBlank
 * is also the emptiness check used by the image and map helpers.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Both parse and format use the device's default locale, so any month or weekday names in the
     * patterns follow it; input that does not fit originFormat throws ParseException.
     */
    public static String convertDateFormat(String originDate, String originFormat, String targetFormat) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(originFormat, Locale.getDefault());
        SimpleDateFormat newFormat = new SimpleDateFormat(targetFormat, Locale.getDefault());
        return newFormat.format(dateFormat.parse(originDate));
    }

    /**
     * 获取日期序号后缀
     */
    public static String getOrdinalSuffix(int day) {
        String ordinalSuffix;
        // Days 11, 12 and 13 fall to the default, so 12 gives "12th"; values outside 1–31 are not
        // rejected and also get "th".
        switch (day) {
            case 1:
            case 21:
            case 31:
                ordinalSuffix = day + "st";
                break;
            case 2:
            case 22:
                ordinalSuffix = day + "nd";
                break;
            case 3:
            case 23:
                ordinalSuffix = day + "rd";
                break;
            default:
                ordinalSuffix = day + "th";
        }
        return ordinalSuffix;
    }

    /**
     * 根据月份数获取英文月份名称
     */
    public static String getMonthName(int monthOfYear) {
        String monthName;
        // Months are numbered 1–12, unlike Calendar's 0-based MONTH; anything else gives "".
        switch (monthOfYear) {
            case 1:
                monthName = "January";
                break;
            case 2:
                monthName = "February";
                break;
            case 3:
                monthName = "March";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "June";
                break;
            case 7:
                monthName = "July";
                break;
            case 8:
                monthName = "August";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "October";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "December";
                break;
            default:
                monthName = "";
        }

        return monthName;
    }

    /**
     * 格式化double类型数字,改为 %.2f 方式
     * 将从 2.30000000001004 格式化为 2.3
     */
    public static String formatDouble(double d) {
        return formatDouble2(d);
    }

    /**
     * Rounds to two decimals first, then strips trailing zeros and a bare point, so 2.50 becomes
     * "2.5" and 3.00 becomes "3". String.format uses the default locale, so where the decimal
     * separator is a comma the "." check fails and nothing is trimmed.
     */
    public static String formatTrimmedDecimal(double number) {
        String result = String.format("%.2f", number);
        if (result.contains(".")) {
            while (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            if (result.endsWith(".")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Keeps the first six and last four characters with eleven asterisks between them regardless
     * of length: an 18-character ID shows 6+11+4 = 21 characters. Inputs shorter than 15 come back
     * unchanged.
     */
    public static String maskIdNumber(String idNumber) {
        return idNumber.length() >= 15 ?
                idNumber.substring(0, 6) + "***********" + idNumber.substring(idNumber.length() - 4, idNumber.length()) :
                idNumber;
    }

    /**
     * 字符串是否仅包含英文字母和数字
     */
    public static boolean isAlphanumeric(String string) {
        // Accepts 1 to 20 ASCII letters or digits, so an empty string fails.
        String regex = "[a-zA-Z0-9]{1,20}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * 检查是否为Email地址
     */
    public static boolean isEmail(String string) {
        String regex = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * 检查空白字符串
     *
     * @param input 待检查字符串
     * @return boolean 是否为无效串（true:无效）
     */
    public static boolean isBlank(String input) {
        boolean result;
        // The literal text "null" counts as blank, so a string "null" is treated like a missing
        // value.
        if (input == null || "".equals(input) || "null".equals(input)) {
            // null or empty or "null"
            result = true;
        } else {
            // A non-empty string is blank only if every character is whitespace, because matches()
            // covers the whole input.
            String regex = "\\s+";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            result = m.matches();
        }
        return result;
    }

    /**
     * 判断某字符是否是字母
     *
     * @param ch A char which we want to value.
     * @return boolean right letter or not.
     */
    public static boolean isLetter(char ch) {
        String regex = "[a-zA-Z]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(String.valueOf(ch));
        return m.matches();
    }

    /**
     * 验证是否为单个字母
     *
     * @param ch A String which we want to value.
     * @return boolean right letter or not.
     */
    public static boolean isAllLetters(String ch) {
        // The pattern has no quantifier, so only a one-letter string matches and "ab" returns
        // false.
        String regex = "[a-zA-Z]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ch);
        return m.matches();
    }

    /**
     * 检查是否为18位的ID号码
     */
    public static boolean isIdCard(String text) {
        // Exactly 18 characters: 17 letters or digits followed by a digit or x/X; no checksum is
        // computed.
        String regex = "[a-zA-Z0-9]{17}[xX0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * 全部数字，共11位
     *
     * @param phoneNumber 手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // The length check runs first, so only 11-character strings reach the pattern.
        if (phoneNumber.length() != 11) {
            return false;
        } else {
            String regex = "^1[3-9][0-9]+${8}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(phoneNumber);
            return m.matches();
        }
    }

    /**
     * 检验中文姓名，可以为2－20位中文，英文单词组成，不能有数字
     */
    public static boolean isChineseName(String chineseName) {
        // The underscore inside the class is accepted too, alongside CJK ideographs and ASCII
        // letters.
        String regex = "[\\u4e00-\\u9fa5_a-zA-Z]{2,20}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(chineseName);
        return m.matches();
    }

    /**
     * 验证密码
     *
     * @param password 密码
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isValidPassword(String password) {
        int length = password.length();
        // Length is checked first, so the regex only judges characters. Inside the class, "+-=" is
        // a range from '+' to '=', which also admits the characters between them, such as ',',
        // '/', ':' and ';'.
        if (length >= 6 && length <= 16) {
            return Pattern.compile("^[0-9a-zA-Z~!@#¥%……&*()_+-='{}|\\<>,.?/\\[\\]]+$")
                    .matcher(password)
                    .matches();
        } else {
            return false;
        }
    }

    public static boolean isSixDigitCode(String code) {
        // Exactly six ASCII digits; "12345" and "1234567" both fail.
        String regex = "[0-9]{6}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(code);
        return m.matches();
    }

    /**
     * 格式化double类型数字，将从 2.30000000001004 格式化为 2.3
     */
    public static String formatDouble2(double d) {
        // Starts from Double's own toString, so 3.0 arrives as "3.0" and is trimmed to "3".
        String result = d + "";

        if (result.indexOf(".") > 0) {
            // 正则表达
            result = result.replaceAll("0+?$", "");//去掉后面无用的零
            result = result.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }

        // Reached only with more than two digits after the point: 1.456 is rounded to "1.46",
        // while 2.5 stays "2.5". The %.2f result is not trimmed again, so 1.001 gives "1.00".
        if (result.contains(".") && result.length() - result.indexOf(".") > 2) {
            // Keep no more than 2 decimals
            result = String.format("%.2f", d);
        }

        return result;
    }

}
