/*
 * Stand-in for Google Play services vision's BarcodeDetector (its detectors need a phone's Play
 * services, so the vision classes are stand-ins here). It hands decoding on to ZXing: the frame's
 * bitmap pixels (getPixels) -> RGBLuminanceSource -> HybridBinarizer (then GlobalHistogramBinarizer)
 * -> MultiFormatReader with TRY_HARDER, limited to the formats given to the builder (ALL_FORMATS:
 * any). It finds at most one code per frame (key 0 of the SparseArray). The decoded text is sorted
 * by ZXing's ResultParser into Barcode.valueFormat and the matching nested value. Always
 * operational.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.Binarizer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeDetector extends Detector<Barcode> {

    private static final BarcodeFormat[] ZXING = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};
    private static final int[] VISION = {
            Barcode.CODE_128, Barcode.CODE_39, Barcode.CODE_93, Barcode.CODABAR,
            Barcode.DATA_MATRIX, Barcode.EAN_13, Barcode.EAN_8, Barcode.ITF,
            Barcode.QR_CODE, Barcode.UPC_A, Barcode.UPC_E, Barcode.PDF417,
            Barcode.AZTEC};

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (bitmap == null) {
            return found;
        }
        Result result = decode(bitmap);
        if (result != null) {
            found.append(0, toBarcode(result));
        }
        return found;
    }

    private Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats != Barcode.ALL_FORMATS) {
            List<BarcodeFormat> wanted = new ArrayList<>();
            for (int i = 0; i < VISION.length; i++) {
                if ((formats & VISION[i]) != 0) {
                    wanted.add(ZXING[i]);
                }
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Binarizer[] binarizers = {new HybridBinarizer(source), new GlobalHistogramBinarizer(source)};
        for (Binarizer binarizer : binarizers) {
            try {
                return reader.decodeWithState(new BinaryBitmap(binarizer));
            } catch (NotFoundException e) {
                reader.reset();
            }
        }
        return null;
    }

    static Barcode toBarcode(Result result) {
        Barcode b = new Barcode();
        b.rawValue = result.getText();
        b.displayValue = result.getText();
        for (int i = 0; i < ZXING.length; i++) {
            if (ZXING[i] == result.getBarcodeFormat()) {
                b.format = VISION[i];
            }
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        if (parsed instanceof URIParsedResult) {
            URIParsedResult p = (URIParsedResult) parsed;
            b.valueFormat = Barcode.URL;
            b.url = new Barcode.UrlBookmark();
            b.url.title = p.getTitle();
            b.url.url = p.getURI();
            b.displayValue = p.getURI();
        } else if (parsed instanceof EmailAddressParsedResult) {
            EmailAddressParsedResult p = (EmailAddressParsedResult) parsed;
            b.valueFormat = Barcode.EMAIL;
            b.email = email(first(p.getTos()), null);
            b.email.subject = p.getSubject();
            b.email.body = p.getBody();
            if (b.email.address != null) {
                b.displayValue = b.email.address;
            }
        } else if (parsed instanceof TelParsedResult) {
            b.valueFormat = Barcode.PHONE;
            b.phone = phone(((TelParsedResult) parsed).getNumber(), null);
            b.displayValue = b.phone.number;
        } else if (parsed instanceof SMSParsedResult) {
            SMSParsedResult p = (SMSParsedResult) parsed;
            b.valueFormat = Barcode.SMS;
            b.sms = new Barcode.Sms();
            b.sms.message = p.getBody();
            b.sms.phoneNumber = first(p.getNumbers());
        } else if (parsed instanceof WifiParsedResult) {
            WifiParsedResult p = (WifiParsedResult) parsed;
            String encryption = p.getNetworkEncryption() == null ? "" : p.getNetworkEncryption().toUpperCase();
            b.valueFormat = Barcode.WIFI;
            b.wifi = new Barcode.WiFi();
            b.wifi.ssid = p.getSsid();
            b.wifi.password = p.getPassword();
            b.wifi.encryptionType = encryption.startsWith("WPA") ? Barcode.WiFi.WPA
                    : encryption.equals("WEP") ? Barcode.WiFi.WEP : Barcode.WiFi.OPEN;
        } else if (parsed instanceof GeoParsedResult) {
            GeoParsedResult p = (GeoParsedResult) parsed;
            b.valueFormat = Barcode.GEO;
            b.geoPoint = new Barcode.GeoPoint();
            b.geoPoint.lat = p.getLatitude();
            b.geoPoint.lng = p.getLongitude();
        } else if (parsed instanceof CalendarParsedResult) {
            CalendarParsedResult p = (CalendarParsedResult) parsed;
            b.valueFormat = Barcode.CALENDAR_EVENT;
            b.calendarEvent = new Barcode.CalendarEvent();
            b.calendarEvent.summary = p.getSummary();
            b.calendarEvent.description = p.getDescription();
            b.calendarEvent.location = p.getLocation();
            b.calendarEvent.organizer = p.getOrganizer();
            b.calendarEvent.start = dateTime(p.getStartTimestamp());
            b.calendarEvent.end = dateTime(p.getEndTimestamp());
        } else if (parsed instanceof AddressBookParsedResult) {
            b.valueFormat = Barcode.CONTACT_INFO;
            b.contactInfo = contact((AddressBookParsedResult) parsed);
        } else if (parsed instanceof ISBNParsedResult) {
            b.valueFormat = Barcode.ISBN;
        } else if (parsed instanceof ProductParsedResult) {
            b.valueFormat = Barcode.PRODUCT;
        } else {
            b.valueFormat = Barcode.TEXT;
        }
        return b;
    }

    private static Barcode.ContactInfo contact(AddressBookParsedResult p) {
        Barcode.ContactInfo c = new Barcode.ContactInfo();
        String fullName = first(p.getNames());
        c.name = new Barcode.PersonName();
        c.name.formattedName = fullName;
        c.name.pronunciation = p.getPronunciation();
        // Unlike Play services, which fills the name parts from the contact's structured name,
        // this stub splits the formatted name at its first space: "A B C" gives first "A" and last
        // "B C", while middle, prefix and suffix stay null.
        if (fullName != null) {
            String name = fullName.trim();
            int space = name.indexOf(' ');
            c.name.first = space < 0 ? name : name.substring(0, space);
            c.name.last = space < 0 ? null : name.substring(space + 1).trim();
        }
        c.organization = p.getOrg();
        c.title = p.getTitle();
        String[] numbers = orEmpty(p.getPhoneNumbers());
        c.phones = new Barcode.Phone[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            c.phones[i] = phone(numbers[i], at(p.getPhoneTypes(), i));
        }
        String[] emails = orEmpty(p.getEmails());
        c.emails = new Barcode.Email[emails.length];
        for (int i = 0; i < emails.length; i++) {
            c.emails[i] = email(emails[i], at(p.getEmailTypes(), i));
        }
        String[] addresses = orEmpty(p.getAddresses());
        c.addresses = new Barcode.Address[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            Barcode.Address a = new Barcode.Address();
            a.type = type(at(p.getAddressTypes(), i), Barcode.Address.WORK, Barcode.Address.HOME, Barcode.Address.UNKNOWN);
            a.addressLines = addresses[i].split("\n");
            c.addresses[i] = a;
        }
        c.urls = orEmpty(p.getURLs());
        return c;
    }

    private static Barcode.Email email(String address, String type) {
        Barcode.Email e = new Barcode.Email();
        e.address = address;
        e.type = type(type, Barcode.Email.WORK, Barcode.Email.HOME, Barcode.Email.UNKNOWN);
        return e;
    }

    private static Barcode.Phone phone(String number, String type) {
        Barcode.Phone ph = new Barcode.Phone();
        ph.number = number;
        String t = type == null ? "" : type.toUpperCase();
        ph.type = t.contains("FAX") ? Barcode.Phone.FAX
                : t.contains("CELL") || t.contains("MOBILE") ? Barcode.Phone.MOBILE
                : type(type, Barcode.Phone.WORK, Barcode.Phone.HOME, Barcode.Phone.UNKNOWN);
        return ph;
    }

    private static int type(String type, int work, int home, int unknown) {
        String t = type == null ? "" : type.toUpperCase();
        return t.contains("WORK") ? work : t.contains("HOME") ? home : unknown;
    }

    /** Null for a negative time stamp (no such time). */
    private static Barcode.CalendarDateTime dateTime(long millis) {
        if (millis < 0) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // Unlike Play services, which keeps the date text as written in the code in rawValue and
        // sets isUtc for a UTC time, this stub leaves rawValue null and isUtc false. It gives the
        // fields in this JVM's default time zone, because Calendar.getInstance() uses that zone.
        Barcode.CalendarDateTime t = new Barcode.CalendarDateTime();
        t.year = cal.get(Calendar.YEAR);
        t.month = cal.get(Calendar.MONTH) + 1;
        t.day = cal.get(Calendar.DAY_OF_MONTH);
        t.hours = cal.get(Calendar.HOUR_OF_DAY);
        t.minutes = cal.get(Calendar.MINUTE);
        t.seconds = cal.get(Calendar.SECOND);
        return t;
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    private static String at(String[] values, int i) {
        return values == null || i >= values.length ? null : values[i];
    }

    private static String[] orEmpty(String[] values) {
        return values == null ? new String[0] : values;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
