/*
 * Stand-in for Google Play services vision's Barcode (its detectors need a phone's Play services,
 * so the vision classes are stand-ins here): one decoded code, filled by the stand-in
 * BarcodeDetector from ZXing. rawValue is the decoded text, format the symbology, valueFormat what
 * the text holds; exactly the nested value matching valueFormat is set (the others stay null).
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    // format (symbology); also the flags for BarcodeDetector.Builder.setBarcodeFormats
    public static final int ALL_FORMATS = 0;
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    // valueFormat
    public static final int CONTACT_INFO = 1;
    public static final int EMAIL = 2;
    public static final int ISBN = 3;
    public static final int PHONE = 4;
    public static final int PRODUCT = 5;
    public static final int SMS = 6;
    public static final int TEXT = 7;
    public static final int URL = 8;
    public static final int WIFI = 9;
    public static final int GEO = 10;
    public static final int CALENDAR_EVENT = 11;
    public static final int DRIVER_LICENSE = 12;

    /**
     * Unlike the Play services Barcode, this stub has no cornerPoints and no getBoundingBox(), so
     * a decoded code carries no position in the frame.
     */
    public int format;
    public int valueFormat;
    public String rawValue;
    public String displayValue;

    public Email email;
    public Phone phone;
    public UrlBookmark url;
    public Sms sms;
    public WiFi wifi;
    public GeoPoint geoPoint;
    public CalendarEvent calendarEvent;
    public ContactInfo contactInfo;
    public DriverLicense driverLicense;

    public static class Email {
        public static final int UNKNOWN = 0;
        public static final int WORK = 1;
        public static final int HOME = 2;

        public int type;
        public String address;
        public String subject;
        public String body;
    }

    public static class Phone {
        public static final int UNKNOWN = 0;
        public static final int WORK = 1;
        public static final int HOME = 2;
        public static final int FAX = 3;
        public static final int MOBILE = 4;

        public int type;
        public String number;
    }

    public static class UrlBookmark {
        public String title;
        public String url;
    }

    public static class Sms {
        public String message;
        public String phoneNumber;
    }

    public static class WiFi {
        public static final int OPEN = 1;
        public static final int WPA = 2;
        public static final int WEP = 3;

        public String ssid;
        public String password;
        public int encryptionType;
    }

    public static class GeoPoint {
        public double lat;
        public double lng;
    }

    public static class CalendarDateTime {
        public int year;
        public int month;
        public int day;
        public int hours;
        public int minutes;
        public int seconds;
        public boolean isUtc;
        public String rawValue;
    }

    public static class CalendarEvent {
        public String summary;
        public String description;
        public String location;
        public String organizer;
        public String status;
        public CalendarDateTime start;
        public CalendarDateTime end;
    }

    public static class PersonName {
        public String formattedName;
        public String pronunciation;
        public String prefix;
        public String first;
        public String middle;
        public String last;
        public String suffix;
    }

    public static class Address {
        public static final int UNKNOWN = 0;
        public static final int WORK = 1;
        public static final int HOME = 2;

        public int type;
        public String[] addressLines;
    }

    public static class ContactInfo {
        public PersonName name;
        public String organization;
        public String title;
        public Phone[] phones;
        public Email[] emails;
        public String[] urls;
        public Address[] addresses;
    }

    /** Never filled by the stand-in (ZXing does not parse driver licences). */
    public static class DriverLicense {
        public String documentType;
        public String firstName;
        public String middleName;
        public String lastName;
        public String gender;
        public String addressStreet;
        public String addressCity;
        public String addressState;
        public String addressZip;
        public String licenseNumber;
        public String issueDate;
        public String expiryDate;
        public String birthDate;
        public String issuingCountry;
    }
}
