package jp.co.bellavex.elrirel;

// Resource ids of views, kept as raw values of the app's id table.
public final class ResourceIds {

    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * After the resource table is rebuilt, every caller must be recompiled, not just this class,
     * or old ids stay in use.
     */
    public static final int resourceIdUpperA = 2131296455;
    /**
     * The Zero, One and Two suffixes are part of the names only. Within each letter the values
     * happen to rise in that order, but nothing guarantees it, so code must not rely on it.
     */
    public static final int resourceIdUpperAZero = 2131296708;
    public static final int resourceIdUpperAOne = 2131297046;
    public static final int resourceIdUpperATwo = 2131297426;
    public static final int resourceIdUpperB = 2131296459;
    public static final int resourceIdUpperBZero = 2131296714;
    public static final int resourceIdUpperBOne = 2131297047;
    public static final int resourceIdUpperBTwo = 2131297432;
    public static final int resourceIdUpperC = 2131296461;
    public static final int resourceIdUpperCZero = 2131296723;
    public static final int resourceIdUpperCOne = 2131297053;
    public static final int resourceIdUpperCTwo = 2131297443;
    public static final int resourceIdUpperD = 2131296463;
    public static final int resourceIdUpperDZero = 2131296732;
    public static final int resourceIdUpperDOne = 2131297074;
    public static final int resourceIdUpperDTwo = 2131297452;
    public static final int resourceIdUpperE = 2131296467;
    public static final int resourceIdUpperEZero = 2131296743;
    public static final int resourceIdUpperEOne = 2131297094;
    public static final int resourceIdUpperETwo = 2131297453;
    public static final int resourceIdUpperF = 2131296468;
    public static final int resourceIdUpperFZero = 2131296749;
    public static final int resourceIdUpperFOne = 2131297097;
    public static final int resourceIdUpperFTwo = 2131297454;
    public static final int resourceIdUpperG = 2131296474;
    public static final int resourceIdUpperGZero = 2131296750;
    public static final int resourceIdUpperGOne = 2131297098;
    public static final int resourceIdUpperGTwo = 2131297460;
    public static final int resourceIdUpperH = 2131296478;
    public static final int resourceIdUpperHZero = 2131296752;
    public static final int resourceIdUpperHOne = 2131297099;
    public static final int resourceIdUpperHTwo = 2131297466;
    public static final int resourceIdUpperI = 2131296500;
    public static final int resourceIdUpperIZero = 2131296754;
    public static final int resourceIdUpperIOne = 2131297102;
    public static final int resourceIdUpperITwo = 2131297477;
    public static final int resourceIdUpperJ = 2131296501;
    public static final int resourceIdUpperJZero = 2131296766;
    public static final int resourceIdUpperJOne = 2131297110;
    /**
     * From K onward the upper-case letters have only a plain, Zero and One constant, with no Two.
     * Code that builds the Two name from a letter must handle K through Z having no such field.
     */
    public static final int resourceIdUpperK = 2131296503;
    public static final int resourceIdUpperKZero = 2131296771;
    public static final int resourceIdUpperKOne = 2131297111;
    public static final int resourceIdUpperL = 2131296507;
    public static final int resourceIdUpperLZero = 2131296812;
    public static final int resourceIdUpperLOne = 2131297114;
    public static final int resourceIdUpperM = 2131296510;
    public static final int resourceIdUpperMZero = 2131296814;
    public static final int resourceIdUpperMOne = 2131297115;
    public static final int resourceIdUpperN = 2131296513;
    public static final int resourceIdUpperNZero = 2131296815;
    public static final int resourceIdUpperNOne = 2131297123;
    public static final int resourceIdUpperO = 2131296521;
    public static final int resourceIdUpperOZero = 2131296820;
    public static final int resourceIdUpperOOne = 2131297125;
    public static final int resourceIdUpperP = 2131296525;
    public static final int resourceIdUpperPZero = 2131296829;
    public static final int resourceIdUpperPOne = 2131297158;
    public static final int resourceIdUpperQ = 2131296527;
    public static final int resourceIdUpperQZero = 2131296830;
    public static final int resourceIdUpperQOne = 2131297166;
    public static final int resourceIdUpperR = 2131296528;
    public static final int resourceIdUpperRZero = 2131296836;
    public static final int resourceIdUpperROne = 2131297167;
    public static final int resourceIdUpperS = 2131296531;
    public static final int resourceIdUpperSZero = 2131296849;
    public static final int resourceIdUpperSOne = 2131297172;
    public static final int resourceIdUpperT = 2131296539;
    public static final int resourceIdUpperTZero = 2131296866;
    public static final int resourceIdUpperTOne = 2131297175;
    public static final int resourceIdUpperU = 2131296562;
    public static final int resourceIdUpperUZero = 2131296877;
    public static final int resourceIdUpperUOne = 2131297176;
    public static final int resourceIdUpperV = 2131296568;
    public static final int resourceIdUpperVZero = 2131296881;
    public static final int resourceIdUpperVOne = 2131297180;
    public static final int resourceIdUpperW = 2131296573;
    public static final int resourceIdUpperWZero = 2131296882;
    public static final int resourceIdUpperWOne = 2131297190;
    public static final int resourceIdUpperX = 2131296574;
    public static final int resourceIdUpperXZero = 2131296913;
    public static final int resourceIdUpperXOne = 2131297191;
    public static final int resourceIdUpperY = 2131296575;
    public static final int resourceIdUpperYZero = 2131296917;
    public static final int resourceIdUpperYOne = 2131297199;
    public static final int resourceIdUpperZ = 2131296585;
    public static final int resourceIdUpperZZero = 2131296918;
    public static final int resourceIdUpperZOne = 2131297200;
    /**
     * Every lower-case letter from a to z has all four constants: plain, Zero, One and Two.
     */
    public static final int resourceIdLowerA = 2131296272;
    public static final int resourceIdLowerAZero = 2131296587;
    public static final int resourceIdLowerAOne = 2131296926;
    public static final int resourceIdLowerATwo = 2131297203;
    public static final int resourceIdLowerB = 2131296340;
    public static final int resourceIdLowerBZero = 2131296588;
    public static final int resourceIdLowerBOne = 2131296927;
    public static final int resourceIdLowerBTwo = 2131297204;
    public static final int resourceIdLowerC = 2131296346;
    public static final int resourceIdLowerCZero = 2131296607;
    public static final int resourceIdLowerCOne = 2131296930;
    public static final int resourceIdLowerCTwo = 2131297208;
    public static final int resourceIdLowerD = 2131296347;
    public static final int resourceIdLowerDZero = 2131296610;
    public static final int resourceIdLowerDOne = 2131296937;
    public static final int resourceIdLowerDTwo = 2131297210;
    public static final int resourceIdLowerE = 2131296369;
    public static final int resourceIdLowerEZero = 2131296611;
    public static final int resourceIdLowerEOne = 2131296953;
    public static final int resourceIdLowerETwo = 2131297212;
    public static final int resourceIdLowerF = 2131296379;
    public static final int resourceIdLowerFZero = 2131296614;
    public static final int resourceIdLowerFOne = 2131296955;
    public static final int resourceIdLowerFTwo = 2131297213;
    public static final int resourceIdLowerG = 2131296385;
    public static final int resourceIdLowerGZero = 2131296615;
    public static final int resourceIdLowerGOne = 2131296956;
    public static final int resourceIdLowerGTwo = 2131297215;
    public static final int resourceIdLowerH = 2131296386;
    public static final int resourceIdLowerHZero = 2131296617;
    public static final int resourceIdLowerHOne = 2131296960;
    public static final int resourceIdLowerHTwo = 2131297218;
    public static final int resourceIdLowerI = 2131296387;
    public static final int resourceIdLowerIZero = 2131296618;
    public static final int resourceIdLowerIOne = 2131296961;
    public static final int resourceIdLowerITwo = 2131297223;
    public static final int resourceIdLowerJ = 2131296388;
    public static final int resourceIdLowerJZero = 2131296621;
    public static final int resourceIdLowerJOne = 2131296962;
    public static final int resourceIdLowerJTwo = 2131297227;
    public static final int resourceIdLowerK = 2131296391;
    public static final int resourceIdLowerKZero = 2131296627;
    public static final int resourceIdLowerKOne = 2131296964;
    public static final int resourceIdLowerKTwo = 2131297229;
    public static final int resourceIdLowerL = 2131296403;
    public static final int resourceIdLowerLZero = 2131296628;
    public static final int resourceIdLowerLOne = 2131296967;
    public static final int resourceIdLowerLTwo = 2131297230;
    public static final int resourceIdLowerM = 2131296421;
    public static final int resourceIdLowerMZero = 2131296629;
    public static final int resourceIdLowerMOne = 2131296968;
    public static final int resourceIdLowerMTwo = 2131297264;
    public static final int resourceIdLowerN = 2131296424;
    public static final int resourceIdLowerNZero = 2131296634;
    public static final int resourceIdLowerNOne = 2131296969;
    public static final int resourceIdLowerNTwo = 2131297273;
    public static final int resourceIdLowerO = 2131296426;
    public static final int resourceIdLowerOZero = 2131296637;
    public static final int resourceIdLowerOOne = 2131297007;
    public static final int resourceIdLowerOTwo = 2131297281;
    public static final int resourceIdLowerP = 2131296429;
    public static final int resourceIdLowerPZero = 2131296647;
    public static final int resourceIdLowerPOne = 2131297009;
    public static final int resourceIdLowerPTwo = 2131297289;
    public static final int resourceIdLowerQ = 2131296431;
    public static final int resourceIdLowerQZero = 2131296650;
    public static final int resourceIdLowerQOne = 2131297020;
    public static final int resourceIdLowerQTwo = 2131297291;
    public static final int resourceIdLowerR = 2131296434;
    public static final int resourceIdLowerRZero = 2131296685;
    public static final int resourceIdLowerROne = 2131297023;
    public static final int resourceIdLowerRTwo = 2131297292;
    public static final int resourceIdLowerS = 2131296441;
    public static final int resourceIdLowerSZero = 2131296689;
    public static final int resourceIdLowerSOne = 2131297024;
    public static final int resourceIdLowerSTwo = 2131297317;
    public static final int resourceIdLowerT = 2131296442;
    public static final int resourceIdLowerTZero = 2131296690;
    public static final int resourceIdLowerTOne = 2131297026;
    public static final int resourceIdLowerTTwo = 2131297376;
    public static final int resourceIdLowerU = 2131296445;
    public static final int resourceIdLowerUZero = 2131296691;
    public static final int resourceIdLowerUOne = 2131297027;
    public static final int resourceIdLowerUTwo = 2131297390;
    public static final int resourceIdLowerV = 2131296450;
    public static final int resourceIdLowerVZero = 2131296692;
    public static final int resourceIdLowerVOne = 2131297028;
    public static final int resourceIdLowerVTwo = 2131297409;
    public static final int resourceIdLowerW = 2131296451;
    public static final int resourceIdLowerWZero = 2131296696;
    public static final int resourceIdLowerWOne = 2131297030;
    public static final int resourceIdLowerWTwo = 2131297416;
    public static final int resourceIdLowerX = 2131296452;
    public static final int resourceIdLowerXZero = 2131296699;
    public static final int resourceIdLowerXOne = 2131297039;
    public static final int resourceIdLowerXTwo = 2131297418;
    public static final int resourceIdLowerY = 2131296453;
    public static final int resourceIdLowerYZero = 2131296700;
    public static final int resourceIdLowerYOne = 2131297042;
    public static final int resourceIdLowerYTwo = 2131297419;
    public static final int resourceIdLowerZ = 2131296454;
    public static final int resourceIdLowerZZero = 2131296701;
    public static final int resourceIdLowerZOne = 2131297045;
    public static final int resourceIdLowerZTwo = 2131297425;
}
