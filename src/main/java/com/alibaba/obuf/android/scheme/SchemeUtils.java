/*
 * Builds and reads the type descriptions that let data written with one field layout be decoded
 * into another. On the writing side, toMetaBytes walks a scheme and every scheme its fields reach,
 * and encodes each field's name and a prefix tree of type codes into length-prefixed blocks. Those
 * blocks follow a scheme count, and OBuf.counter comes first of all. On the reading side,
 * readScheme parses those blocks and merges the remote field list with the local one by name. It
 * chooses a converting, skipping, empty or incompatible decoder for each field, and resolves
 * nested object schemes on demand through a queue of ReadMetaContext entries. createDecoders and
 * createEncoders map Java field types straight to codecs without any meta, and smaller helpers
 * check serializability, compare name bytes, merge inherited fields and give primitive defaults.
 */
package com.alibaba.obuf.android.scheme;

import com.alibaba.obuf.android.OBuf;
import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.exceptions.OBufParseException;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberListToPrimitiveBooleanArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberListToPrimitiveBooleanArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.bytenumber.NumberListToPrimitiveByteArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.bytenumber.NumberToByteDecoder;
import com.alibaba.obuf.android.serialization.decoder.bytenumber.NumberToPrimitiveByteDecoder;
import com.alibaba.obuf.android.serialization.decoder.bytenumber.PrimitiveNumberListToPrimitiveByteArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.bytenumber.PrimitiveNumberToPrimitiveByteDecoder;
import com.alibaba.obuf.android.serialization.decoder.doublenumber.NumberListToPrimitiveDoubleArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.doublenumber.NumberToDoubleDecoder;
import com.alibaba.obuf.android.serialization.decoder.doublenumber.NumberToPrimitiveDoubleDecoder;
import com.alibaba.obuf.android.serialization.decoder.doublenumber.PrimitiveNumberListToPrimitiveDoubleArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.doublenumber.PrimitiveNumberToPrimitiveDoubleDecoder;
import com.alibaba.obuf.android.serialization.decoder.floatnumber.NumberListToPrimitiveFloatArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.floatnumber.NumberToFloatDecoder;
import com.alibaba.obuf.android.serialization.decoder.floatnumber.NumberToPrimitiveFloatDecoder;
import com.alibaba.obuf.android.serialization.decoder.floatnumber.PrimitiveNumberListToPrimitiveFloatArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.floatnumber.PrimitiveNumberToPrimitiveFloatDecoder;
import com.alibaba.obuf.android.serialization.decoder.incompatible.IncompatibleObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.incompatible.IncompatiblePrimitiveNumberToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.NumberListToPrimitiveIntegerArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberListToPrimitiveIntegerArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToObjectArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberListToPrimitiveLongArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToDateDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberListToPrimitiveLongArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToDateDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.normalobject.OBufObjectToNormalObjectDecoder;
import com.alibaba.obuf.android.serialization.decoder.nothing2.NothingToDecoder;
import com.alibaba.obuf.android.serialization.decoder.obufobject.OBufObjectToLazyOBufObjectDecoder;
import com.alibaba.obuf.android.serialization.decoder.obufobject.OBufObjectToOBufObjectDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToByteArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToEnumDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToPrimitiveByteArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.decoder.shortnumber.NumberListToPrimitiveShortArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.shortnumber.NumberToPrimitiveShortDecoder;
import com.alibaba.obuf.android.serialization.decoder.shortnumber.NumberToShortDecoder;
import com.alibaba.obuf.android.serialization.decoder.shortnumber.PrimitiveNumberListToPrimitiveShortArrayDecoder;
import com.alibaba.obuf.android.serialization.decoder.shortnumber.PrimitiveNumberToPrimitiveShortDecoder;
import com.alibaba.obuf.android.serialization.decoder.skip.SkipObjectDecoder;
import com.alibaba.obuf.android.serialization.decoder.skip.SkipPrimitiveNumberDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.bytenumber.ByteEncoder;
import com.alibaba.obuf.android.serialization.encoder.bytenumber.PrimitiveByteArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.bytenumber.PrimitiveByteEncoder;
import com.alibaba.obuf.android.serialization.encoder.doublenumber.DoubleEncoder;
import com.alibaba.obuf.android.serialization.encoder.doublenumber.PrimitiveDoubleArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.doublenumber.PrimitiveDoubleEncoder;
import com.alibaba.obuf.android.serialization.encoder.floatnumber.FloatEncoder;
import com.alibaba.obuf.android.serialization.encoder.floatnumber.PrimitiveFloatArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.floatnumber.PrimitiveFloatEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.DateEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.EnumEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ObjectArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;
import com.alibaba.obuf.android.serialization.encoder.shortnumber.PrimitiveShortArrayEncoder;
import com.alibaba.obuf.android.serialization.encoder.shortnumber.PrimitiveShortEncoder;
import com.alibaba.obuf.android.serialization.encoder.shortnumber.ShortEncoder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the only fields are constants, so the class holds no state between
 * calls; each reader, writer, list and map passed in is used only for the duration of the call.
 */
@SuppressWarnings({"rawtypes"})
public class SchemeUtils {

    // Decides recursively whether a field type can be described. Primitives, their wrappers, Date
    // and String are leaves. List and ArrayList recurse into the element type, and Map and HashMap
    // into both key and value. Example: Map<String, List<int[]>> checks String, then List<int[]>,
    // then int[], then int, and returns true. Set<String> returns false because its raw type
    // matches neither generic branch.
    public static boolean isSerializable(Type type) {
        // Exact class checks come first; a ParameterizedType never equals one of these classes, so
        // generic types fall through to the branch further down.
        if (byte.class.equals(type) || Byte.class.equals(type) //
            || short.class.equals(type) || Short.class.equals(type) //
            || int.class.equals(type) || Integer.class.equals(type) //
            || long.class.equals(type) || Long.class.equals(type) //
            || Date.class.equals(type) //
            || float.class.equals(type) || Float.class.equals(type) //
            || double.class.equals(type) || Double.class.equals(type) //
            || boolean.class.equals(type) || Boolean.class.equals(type)) {
            return true;
        }

        if (String.class.equals(type)) {
            return true;
        }

        // Arrays are unwrapped to their component type, so int[][] checks int[] and then int;
        // enums, interfaces and every other class return true.
        if (type instanceof Class) {
            Class clz = (Class) type;
            if (clz.isArray()) {
                return isSerializable(clz.getComponentType());
            }

            if (clz.isEnum()) {
                return true;
            }

            if (clz.isInterface()) {
                return true;
            }
            return true;
        }
        if (type instanceof ParameterizedType) {
            if (List.class.equals(((ParameterizedType) type).getRawType()) //
                || ArrayList.class.equals(((ParameterizedType) type).getRawType())) {
                // getActualTypeArguments()[0] is the element type; for List<List<Long>> this
                // recurses into List<Long> and then into Long.
                return isSerializable(((ParameterizedType) type).getActualTypeArguments()[0]);
            }
            if (Map.class.equals(((ParameterizedType) type).getRawType()) //
                || HashMap.class.equals(((ParameterizedType) type).getRawType())) {
                return isSerializable(((ParameterizedType) type).getActualTypeArguments()[0])
                       && isSerializable(((ParameterizedType) type).getActualTypeArguments()[1]);
            }
        }
        // Reached by wildcards, type variables, generic array types and parameterized types other
        // than List, ArrayList, Map and HashMap.
        return false;
    }

    // Orders two byte ranges lexicographically using Java's signed bytes and returns only -1, 0 or
    // 1, so a byte of 0x80 or above counts as negative and sorts before plain ASCII. When one
    // range is a prefix of the other, the shorter one sorts first: "ab" against "abc" matches for
    // two bytes and then returns -1 from the length check. processContext relies on this exact
    // order when it merges remote and local field names.
    public static int compareBytes(byte[] v1, int offset1, int length1, byte[] v2, int offset2, int length2) {
        // Only the common prefix is compared byte by byte; a range of length zero goes straight to
        // the length checks, so two empty ranges compare as 0.
        int length = length1 < length2 ? length1 : length2;
        for (int i = 0; i < length; i++) {
            if (v1[offset1 + i] > v2[offset2 + i]) {
                return 1;
            }
            if (v1[offset1 + i] < v2[offset2 + i]) {
                return -1;
            }
        }
        if (length1 > length2) {
            return 1;
        }
        if (length1 < length2) {
            return -1;
        }
        return 0;
    }

    // Builds a name-keyed map of a class's own fields laid over those of its super type. Each
    // super field gets a fresh FieldHolder on which only name, nameBytes and type are set, so the
    // map never holds the objects of the superFields array. The returned HashMap has no defined
    // iteration order.
    public static Map<String, FieldHolder> mergeFieldHolders(List<FieldHolder> fields, FieldHolder[] superFields) {
        Map<String, FieldHolder> holderMap = new HashMap<String, FieldHolder>();
        for (FieldHolder field : superFields) {
            FieldHolder dst = new FieldHolder();
            dst.name = (field.name);
            dst.nameBytes = (field.nameBytes);
            dst.type = (field.type);
            holderMap.put(field.name, dst);
        }
        // Own fields are put after the super copies, so when both sides have the same name the own
        // field replaces the copy.
        for (FieldHolder field : fields) {
            holderMap.put(field.name, field);
        }
        return holderMap;
    }

    // Drops the first three characters and lower-cases the first remaining one, so "getUserName"
    // becomes "userName" and "getX" becomes "x". Exactly three characters give an empty string,
    // and fewer make substring throw StringIndexOutOfBoundsException.
    public static String decapitalize(String s) {
        s = s.substring(3);
        // A single remaining character is lower-cased as a whole; longer names keep everything
        // after the first character unchanged, so "getURL" gives "uRL".
        return s.length() > 1 ? s.substring(0, 1).toLowerCase() + s.substring(1) : s.toLowerCase();
    }

    // Builds one decoder per field, index for index, from the local Java type alone without
    // reading any meta. An entry stays null for a type that createDecoder cannot map, and lazy is
    // passed down so nested object schemes pick their lazy or eager decoder.
    public static TypeDecoder[] createDecoders(FieldHolder[] fields, boolean lazy) {
        TypeDecoder[] decoders = new TypeDecoder[fields.length];
        for (int i = 0, k = decoders.length; i < k; i++) {
            decoders[i] = createDecoder(fields[i].type, lazy);
        }
        return decoders;
    }

    // Maps a Java type to a decoder that assumes the data was written with that same type.
    // Primitives get the primitive-number decoders, wrappers and Date the boxed-number ones, and
    // String the raw decoder. Arrays, List, ArrayList, Map and HashMap are handled in the branches
    // below, and other classes take their decoder from OBufScheme for interfaces or from
    // NormalScheme otherwise.
    private static TypeDecoder createDecoder(Type type, boolean lazy) {
        if (type.equals(byte.class)) {
            return PrimitiveNumberToPrimitiveByteDecoder.getInstance();
        }
        if (type.equals(Byte.class)) {
            return NumberToByteDecoder.getInstance();
        }
        if (type.equals(short.class)) {
            return PrimitiveNumberToPrimitiveShortDecoder.getInstance();
        }
        if (type.equals(Short.class)) {
            return NumberToShortDecoder.getInstance();
        }
        if (type.equals(int.class)) {
            return PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
        }
        if (type.equals(Integer.class)) {
            return NumberToIntegerDecoder.getInstance();
        }
        if (type.equals(long.class)) {
            return PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        }
        if (type.equals(Long.class)) {
            return NumberToLongDecoder.getInstance();
        }
        if (type.equals(Date.class)) {
            return NumberToDateDecoder.getInstance();
        }
        if (type.equals(float.class)) {
            return PrimitiveNumberToPrimitiveFloatDecoder.getInstance();
        }
        if (type.equals(Float.class)) {
            return NumberToFloatDecoder.getInstance();
        }
        if (type.equals(double.class)) {
            return PrimitiveNumberToPrimitiveDoubleDecoder.getInstance();
        }
        if (type.equals(Double.class)) {
            return NumberToDoubleDecoder.getInstance();
        }
        if (type.equals(boolean.class)) {
            return PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        }
        if (type.equals(Boolean.class)) {
            return NumberToBooleanDecoder.getInstance();
        }
        if (type.equals(String.class)) {
            return RawToStringDecoder.getInstance();
        }
        // The exact-type checks above come first, so only arrays, enums, interfaces and other
        // classes reach this branch.
        if (type instanceof Class) {
            Class clz = (Class) type;
            if (clz.isArray()) {
                Class componentType = clz.getComponentType();
                // byte[] is read as raw bytes rather than as a list, matching writeType, which
                // describes byte[] with the string code.
                if (componentType.equals(byte.class)) {
                    return RawToPrimitiveByteArrayDecoder.getInstance();
                }
                if (componentType.equals(short.class)) {
                    return PrimitiveNumberListToPrimitiveShortArrayDecoder.getInstance();
                }
                if (componentType.equals(int.class)) {
                    return PrimitiveNumberListToPrimitiveIntegerArrayDecoder.getInstance();
                }
                if (componentType.equals(long.class)) {
                    return PrimitiveNumberListToPrimitiveLongArrayDecoder.getInstance();
                }
                if (componentType.equals(float.class)) {
                    return PrimitiveNumberListToPrimitiveFloatArrayDecoder.getInstance();
                }
                if (componentType.equals(double.class)) {
                    return PrimitiveNumberListToPrimitiveDoubleArrayDecoder.getInstance();
                }
                if (componentType.equals(boolean.class)) {
                    return PrimitiveNumberListToPrimitiveBooleanArrayDecoder.getInstance();
                }
                // Remaining component types, such as Byte, String or int[] for an int[][] field,
                // recurse into createDecoder, and the element decoder is wrapped together with the
                // component class.
                return new ListToObjectArrayDecoder(createDecoder(componentType, lazy), componentType);
            }
            if (clz.isEnum()) {
                return RawToEnumDecoder.getInstance(clz);
            }
            // Interfaces are described by OBufScheme and concrete classes by NormalScheme;
            // writeType and generateTypeDecoder make the same split, so one type resolves to the
            // same kind of scheme on both sides.
            if (clz.isInterface()) {
                return OBufScheme.getScheme(clz).getDecoder(lazy);
            }
            return NormalScheme.getScheme(clz).getDecoder(lazy);
        }
        if (type instanceof ParameterizedType) {
            if (((ParameterizedType) type).getRawType().equals(List.class)
                || ((ParameterizedType) type).getRawType().equals(ArrayList.class)) {
                Type parameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                return new ListToListDecoder(createDecoder(parameter, lazy));
            }
            if (((ParameterizedType) type).getRawType().equals(Map.class)
                || ((ParameterizedType) type).getRawType().equals(HashMap.class)) {
                Type keyParameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                Type valueParameter = ((ParameterizedType) type).getActualTypeArguments()[1];
                return new MapToMapDecoder(createDecoder(keyParameter, lazy), createDecoder(valueParameter, lazy));
            }
        }
        // Reached by the same kinds of type that make isSerializable return false: wildcards, type
        // variables, generic array types and unsupported parameterized types.
        return null;
    }

    // Mirrors createDecoders for writing: one encoder per field in field order, each chosen by
    // addEncoder from the field's Java type.
    public static TypeEncoder[] createEncoders(FieldHolder[] fields) {
        TypeEncoder[] encoders = new TypeEncoder[fields.length];
        for (int i = 0, k = encoders.length; i < k; i++) {
            encoders[i] = addEncoder(fields[i].type);
        }
        return encoders;
    }

    // Chooses an encoder using the same case order as createDecoder and recognizing the same
    // types. Each primitive array has a dedicated encoder, and enums share EnumEncoder. Object
    // arrays, lists and maps get encoders built around the encoders of their component, element,
    // key and value types. Object classes take the encoder of their OBufScheme or NormalScheme,
    // and unmatched types give null.
    private static TypeEncoder addEncoder(Type type) {
        if (type.equals(byte.class)) {
            return PrimitiveByteEncoder.getInstance();
        }
        if (type.equals(Byte.class)) {
            return ByteEncoder.getInstance();
        }
        if (type.equals(short.class)) {
            return PrimitiveShortEncoder.getInstance();
        }
        if (type.equals(Short.class)) {
            return ShortEncoder.getInstance();
        }
        if (type.equals(int.class)) {
            return PrimitiveIntegerEncoder.getInstance();
        }
        if (type.equals(Integer.class)) {
            return IntegerEncoder.getInstance();
        }
        if (type.equals(long.class)) {
            return PrimitiveLongEncoder.getInstance();
        }
        if (type.equals(Long.class)) {
            return LongEncoder.getInstance();
        }
        if (type.equals(Date.class)) {
            return DateEncoder.getInstance();
        }
        if (type.equals(float.class)) {
            return PrimitiveFloatEncoder.getInstance();
        }
        if (type.equals(Float.class)) {
            return FloatEncoder.getInstance();
        }
        if (type.equals(double.class)) {
            return PrimitiveDoubleEncoder.getInstance();
        }
        if (type.equals(Double.class)) {
            return DoubleEncoder.getInstance();
        }
        if (type.equals(boolean.class)) {
            return PrimitiveBooleanEncoder.getInstance();
        }
        if (type.equals(Boolean.class)) {
            return BooleanEncoder.getInstance();
        }
        if (type.equals(String.class)) {
            return StringEncoder.getInstance();
        }
        if (type instanceof Class) {
            Class clz = (Class) type;
            if (clz.isArray()) {
                Class componentType = clz.getComponentType();
                if (componentType.equals(byte.class)) {
                    return PrimitiveByteArrayEncoder.getInstance();
                }
                if (componentType.equals(short.class)) {
                    return PrimitiveShortArrayEncoder.getInstance();
                }
                if (componentType.equals(int.class)) {
                    return PrimitiveIntegerArrayEncoder.getInstance();
                }
                if (componentType.equals(long.class)) {
                    return PrimitiveLongArrayEncoder.getInstance();
                }
                if (componentType.equals(float.class)) {
                    return PrimitiveFloatArrayEncoder.getInstance();
                }
                if (componentType.equals(double.class)) {
                    return PrimitiveDoubleArrayEncoder.getInstance();
                }
                if (componentType.equals(boolean.class)) {
                    return PrimitiveBooleanArrayEncoder.getInstance();
                }
                // Nested arrays recurse: for long[][] the inner long[] gets
                // PrimitiveLongArrayEncoder and the outer array encoder is built around it.
                return ObjectArrayEncoder.getOrCreate(addEncoder(componentType));
            } else if (clz.isEnum()) {
                return EnumEncoder.getInstance();
            } else if (clz.isInterface()) {
                return OBufScheme.getScheme(clz).getEncoder();
            } else {
                return NormalScheme.getScheme(clz).getEncoder();
            }
        } else if (type instanceof ParameterizedType) {
            if (((ParameterizedType) type).getRawType().equals(List.class)
                || ((ParameterizedType) type).getRawType().equals(ArrayList.class)) {
                Type parameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                return ListEncoder.getOrCreate(addEncoder(parameter));
            } else if (((ParameterizedType) type).getRawType().equals(Map.class)
                       || ((ParameterizedType) type).getRawType().equals(HashMap.class)) {
                Type keyParameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                Type valueParameter = ((ParameterizedType) type).getActualTypeArguments()[1];
                return MapEncoder.getOrCreate(addEncoder(keyParameter), addEncoder(valueParameter));
            }
        }
        return null;
    }

    // The generated $$Scheme classes serialize through these names; all give toMetaBytes.
    public static byte[] serialize(Scheme scheme) {
        return toMetaBytes(scheme);
    }

    public static byte[] toBytes(Scheme scheme) {
        return toMetaBytes(scheme);
    }

    public static byte[] a(Scheme scheme) {
        return toMetaBytes(scheme);
    }

    // Encodes the meta for scheme and for every scheme reachable through its fields. Indices are
    // assigned as schemes are first met: the root is 0, and each new scheme gets the current
    // indexMap.size(). Since a scheme enters processing and indexMap at the same moment, blocks
    // are built in index order and block i always describes index i. Each block is built in its
    // own writer with its byte length in front, and the blocks are then joined behind the scheme
    // count and the counter.
    public static byte[] toMetaBytes(Scheme scheme) {
        LinkedList<Scheme> processing = new LinkedList<Scheme>();
        HashMap<Scheme, Integer> indexMap = new HashMap<Scheme, Integer>();
        // A ReverseBytesWriter keeps its data at the end of its buffer, starting at
        // getBuffer().length - getCount(), so each write lands in front of the earlier ones;
        // everything in this method is therefore written in reverse of the order it is read.
        ReverseBytesWriter writer = new ReverseBytesWriter();
        LinkedList<ReverseBytesWriter> processed = new LinkedList<ReverseBytesWriter>();

        processing.add(scheme);
        indexMap.put(scheme, 0);

        // Example: a root scheme with one int field named id builds the block 1, 2, 'i', 'd', 0
        // (field count, name length, name, type code) with its length 5 in front. The final output
        // is the counter, then 1 for the scheme count, then 5, 1, 2, 'i', 'd', 0.
        while (processing.size() > 0) {
            ReverseBytesWriter writer1 = new ReverseBytesWriter();
            // pos is the count before any field is written, so the difference written below is
            // exactly the block's own size, not counting the length varint itself.
            int pos = writer1.getCount();
            // writeFields can append newly met schemes to processing, so the loop runs until every
            // reachable scheme has a block. A scheme met again is referenced only by its index and
            // never queued twice, which is what ends the loop for self-referencing or mutually
            // referencing types.
            writeFields(writer1, processing.remove(0).getFieldHolders(), processing, indexMap);
            writer1.writeVarint32(writer1.getCount() - pos);
            processed.add(writer1);
        }

        // Copying from the last block to the first puts block 0 first in the output, directly
        // after the scheme count.
        while (processed.size() > 0) {
            ReverseBytesWriter data = processed.removeLast();
            // The valid bytes of each block sit at the tail of its buffer; for a 64-byte buffer
            // holding 10 bytes the copy starts at offset 54 and takes 10 bytes.
            writer.writeBytes(data.getBuffer(), data.getBuffer().length - data.getCount(), data.getCount());
        }

        // indexMap.size() equals the number of blocks because each index got exactly one block; it
        // is written after the blocks and so is read before them.
        writer.writeVarint32(indexMap.size());
        // Written last, the counter is the first value read; readScheme compares it with its own
        // OBuf.counter to decide whether to skip field matching.
        writer.writeVarint64(OBuf.counter);
        return writer.toByteArray();
    }

    // Writes one scheme's field list in reverse. For each field from last to first it writes the
    // type codes, then the name bytes, then the name length, and it writes the field count last.
    // Read forwards, this gives the count followed, for each field in getFieldHolders order, by
    // name length, name and type codes, which is the order processContext consumes. Because the
    // loop runs backwards, nested schemes of later fields are met first and get the lower indices.
    private static void writeFields(ReverseBytesWriter writer, FieldHolder[] fields, LinkedList<Scheme> toProcess,
                                    HashMap<Scheme, Integer> indexMap) {
        for (int i = fields.length - 1; i >= 0; i--) {
            FieldHolder field = fields[i];
            writeType(writer, field.type, toProcess, indexMap);
            writer.writeBytes(field.nameBytes, 0, field.nameBytes.length);
            writer.writeVarint32(field.nameBytes.length);
        }
        writer.writeVarint32(fields.length);
    }

    // Type codes of the meta. readTypeCodes treats every code below CODE_OBJECT as a leaf, so the
    // three leaf codes must stay below the three composite ones. The values are part of the
    // written bytes and must agree between writer and reader.
    private static final int CODE_PRIMITIVE = 0;
    private static final int CODE_BOXED = 1;
    private static final int CODE_STRING = 2;
    private static final int CODE_OBJECT = 3;
    private static final int CODE_LIST = 4;
    private static final int CODE_MAP = 5;

    // Writes a type as a prefix tree of codes, in reverse: composite types write their children
    // first and their own code last, so a reader meets the parent code first. All primitive types
    // share CODE_PRIMITIVE and all wrappers plus Date share CODE_BOXED, so the numeric width is
    // not recorded and the reader picks the conversion from its local type. Read forwards,
    // List<Integer> gives 4, 1 and Map<String, long[]> gives 5, 2, 4, 0.
    private static void writeType(ReverseBytesWriter writer, Type type, LinkedList<Scheme> toProcess,
                                  HashMap<Scheme, Integer> indexMap) {
        if (type.equals(byte.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Byte.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(short.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Short.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(int.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Integer.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(long.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Long.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(Date.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(float.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Float.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(double.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Double.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(boolean.class)) {
            writer.writeVarint32(CODE_PRIMITIVE);
            return;
        }
        if (type.equals(Boolean.class)) {
            writer.writeVarint32(CODE_BOXED);
            return;
        }
        if (type.equals(String.class)) {
            writer.writeVarint32(CODE_STRING);
            return;
        }
        if (type instanceof Class) {
            Class clz = (Class) type;
            // Arrays are described as lists of their component type, the same as List<T>, except
            // byte[], which is written as raw bytes and shares the string code.
            if (clz.isArray()) {
                Class componentType = clz.getComponentType();
                if (componentType.equals(byte.class)) {
                    writer.writeVarint32(CODE_STRING);
                    return;
                }
                writeType(writer, componentType, toProcess, indexMap);
                writer.writeVarint32(CODE_LIST);
                return;
            } else if (clz.isEnum()) {
                // Enums are described with the string code, which generateTypeDecoder accepts for
                // enum locals through RawToEnumDecoder.
                writer.writeVarint32(CODE_STRING);
                return;
            } else if (clz.isInterface()) {
                // An object reference writes its scheme index before CODE_OBJECT, so read forwards
                // the index follows the code. A scheme not yet in indexMap is queued for
                // toMetaBytes and gets the next free index, so a new class field reads as 3
                // followed by that index.
                OBufScheme scheme = OBufScheme.getScheme(clz);
                if (indexMap.containsKey(scheme)) {
                    writer.writeVarint32(indexMap.get(scheme));
                } else {
                    toProcess.add(scheme);
                    int size = indexMap.size();
                    indexMap.put(scheme, size);
                    writer.writeVarint32(size);
                }
                writer.writeVarint32(CODE_OBJECT);
                return;
            } else {
                // Concrete classes follow the same index rule through NormalScheme; OBufScheme and
                // NormalScheme instances share one indexMap and therefore one index space.
                NormalScheme scheme = NormalScheme.getScheme(clz);
                if (indexMap.containsKey(scheme)) {
                    writer.writeVarint32(indexMap.get(scheme));
                } else {
                    toProcess.add(scheme);
                    int size = indexMap.size();
                    indexMap.put(scheme, size);
                    writer.writeVarint32(size);
                }
                writer.writeVarint32(CODE_OBJECT);
                return;
            }
        } else if (type instanceof ParameterizedType) {
            if (((ParameterizedType) type).getRawType().equals(List.class)
                || ((ParameterizedType) type).getRawType().equals(ArrayList.class)) {
                Type parameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                writeType(writer, parameter, toProcess, indexMap);
                writer.writeVarint32(CODE_LIST);
                return;
            } else if (((ParameterizedType) type).getRawType().equals(Map.class)
                       || ((ParameterizedType) type).getRawType().equals(HashMap.class)) {
                Type keyParameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                Type valueParameter = ((ParameterizedType) type).getActualTypeArguments()[1];
                // The value is written before the key so that, read forwards, the map code is
                // followed by the key's codes and then the value's, the order readTypeCodes and
                // generateTypeDecoder expect.
                writeType(writer, valueParameter, toProcess, indexMap);
                writeType(writer, keyParameter, toProcess, indexMap);
                writer.writeVarint32(CODE_MAP);
                return;
            }
        }
    }

    // Reads the meta written by toMetaBytes and builds the decoder for scheme, which always sits
    // at index 0. When the stored counter equals OBuf.counter, every block is skipped and the
    // scheme's own decoder is returned without any field matching. Otherwise each block gets a
    // context, the root context is bound to scheme, and contexts are processed from a queue.
    // Processing one context can resolve and queue further contexts that its matched fields
    // reference, while blocks that no matched field references are never parsed.
    public static OBufObjectToDecoder readScheme(Scheme scheme, BytesReader reader, boolean lazy) {
        long counter = reader.readVarint64();
        int numScheme = reader.readVarint32();
        // The count must be at least one for the root, and a count not below reader.getLength() is
        // rejected before it sizes the contexts array.
        if (numScheme < 1 || numScheme >= reader.getLength()) {
            throw new OBufParseException("meta count is not valid.");
        }

        if (counter == OBuf.counter) {
            for (int i = 0; i < numScheme; i++) {
                // Each block is length-prefixed, so it can be passed over without parsing its
                // fields.
                int len = reader.readVarint32();
                reader.skip(len);
            }
            // The cast throws ClassCastException if the scheme's decoder is not an
            // OBufObjectToDecoder.
            return (OBufObjectToDecoder) scheme.getDecoder(lazy);
        }

        // Only the length prefix of each block is read here; field parsing waits until the block's
        // context is resolved, and resolved starts false for every block.
        ReadMetaContext[] contexts = new ReadMetaContext[numScheme];
        LinkedList<ReadMetaContext> toProcess = new LinkedList<ReadMetaContext>();
        for (int i = 0; i < numScheme; i++) {
            ReadMetaContext context = new ReadMetaContext();
            int len = reader.readVarint32();
            context.reader = reader.slice(len);
            context.resolved = false;
            contexts[i] = context;
        }
        // Block 0 always describes the root, since toMetaBytes gives the root index 0, so it is
        // bound to the caller's scheme up front.
        contexts[0].scheme = scheme;
        contexts[0].decoder = createObjectDecoder(scheme, lazy);
        contexts[0].resolved = true;
        toProcess.add(contexts[0]);

        // Processing is breadth-first. Because resolved is set before a context is queued, each
        // context is processed at most once, even when schemes refer to each other in a cycle.
        while (!toProcess.isEmpty()) {
            processContext(toProcess.remove(0), contexts, toProcess, lazy);
        }
        // The root decoder is returned only after every queued context has had its field decoders
        // set, so nested decoders handed out earlier are complete by then.
        return contexts[0].decoder;
    }

    // Creates an object decoder with no field decoders yet; processContext fills them in later.
    // The lazy flag matters only for OBufScheme, a NormalScheme always gets the normal-object
    // decoder, and any other Scheme gives null.
    private static OBufObjectToDecoder createObjectDecoder(Scheme scheme, boolean lazy) {
        if (scheme instanceof OBufScheme) {
            if (lazy) {
                return new OBufObjectToLazyOBufObjectDecoder();
            } else {
                return new OBufObjectToOBufObjectDecoder();
            }
        } else if (scheme instanceof NormalScheme) {
            return new OBufObjectToNormalObjectDecoder();
        }
        return null;
    }

    // Matches the remote field list in the context's block against the local field holders with a
    // sorted merge on name bytes. A name on both sides gets a decoder built from the remote type
    // codes and the local type. A remote-only name gets a skip decoder, and a local-only name gets
    // NothingToDecoder. The merge assumes both lists are in ascending compareBytes order of their
    // names; writeFields emits them in getFieldHolders order.
    private static void processContext(ReadMetaContext context, ReadMetaContext[] contexts,
                                       LinkedList<ReadMetaContext> toProcess, boolean lazy) {
        BytesReader reader = context.reader;
        int numField = reader.readVarint32();
        // A negative value from an oversized varint, or a count not below the reader's length, is
        // rejected before the loop relies on it.
        if (numField < 0 || numField >= reader.getLength()) {
            throw new OBufParseException("meta fields count is not valid.");
        }

        FieldHolder[] holders = context.scheme.getFieldHolders();
        int numHolder = holders.length;
        ArrayList<TypeDecoder> typeDecoders = new ArrayList<TypeDecoder>();

        // Example: remote names a, c and local names b, c. Since a < b, a is skipped; then c > b,
        // so b gets NothingToDecoder without consuming input; then c = c matches. The result is
        // skip, nothing, match, and the loop ends with i = 2 and j = 2.
        int i = 0, j = 0, len = 0;
        // len always holds the name length of remote field i, read ahead of the comparison, and it
        // is read only while remote fields remain, so the reader never reads past the block's last
        // field.
        if (numField > 0) {
            len = reader.readVarint32();
        }
        while (i < numField) {
            // Local fields are used up, so each remaining remote field is skipped; its type codes
            // are still parsed so that the reader moves past them to the next name length.
            if (j >= numHolder) {
                reader.skip(len);
                ArrayList<Integer> typeCodes = new ArrayList<Integer>();
                readTypeCodes(reader, typeCodes, 0);
                TypeDecoder decoder = generateTypeDecoder(typeCodes, null, contexts, toProcess, lazy, 0);
                typeDecoders.add(decoder);
                i++;
                if (i < numField)
                    len = reader.readVarint32();
            } else {
                // The remote name is compared in place in the reader's buffer from the current
                // position without advancing; the name bytes are skipped only after a branch is
                // chosen.
                int compareResult = compareBytes(reader.getBuffer(), reader.getPosition(), len, holders[j].nameBytes, 0,
                                                 holders[j].nameBytes.length);
                if (compareResult == 0) {
                    reader.skip(len);
                    ArrayList<Integer> typeCodes = new ArrayList<Integer>();
                    readTypeCodes(reader, typeCodes, 0);
                    TypeDecoder decoder = generateTypeDecoder(typeCodes, holders[j].type, contexts, toProcess, lazy, 0);
                    typeDecoders.add(decoder);
                    i++;
                    j++;
                    if (i < numField) {
                        len = reader.readVarint32();
                    }
                } else if (compareResult > 0) {
                    // The remote name sorts after this local name, so the local field has no
                    // remote counterpart; no input is consumed and len is kept for the next
                    // comparison.
                    TypeDecoder decoder = generateTypeDecoder(null, holders[j].type, contexts, toProcess, lazy, 0);
                    typeDecoders.add(decoder);
                    j++;
                } else {
                    // The remote name sorts before the local one, so the remote field is absent
                    // locally and is skipped just like in the tail case above.
                    reader.skip(len);
                    ArrayList<Integer> typeCodes = new ArrayList<Integer>();
                    readTypeCodes(reader, typeCodes, 0);
                    TypeDecoder decoder = generateTypeDecoder(typeCodes, null, contexts, toProcess, lazy, 0);
                    typeDecoders.add(decoder);
                    i++;
                    if (i < numField)
                        len = reader.readVarint32();
                }
            }
        }

        // Local fields left over after the remote list ends also get NothingToDecoder.
        while (j < numHolder) {
            TypeDecoder decoder = generateTypeDecoder(null, holders[j].type, contexts, toProcess, lazy, 0);
            typeDecoders.add(decoder);
            j++;
        }
        TypeDecoder[] decoderArray = new TypeDecoder[typeDecoders.size()];
        // The list has one entry per remote field plus one per local-only field, in merge order,
        // and it is handed with the local scheme to the context's decoder.
        context.decoder.setFieldDecoders(typeDecoders.toArray(decoderArray), context.scheme);
    }

    // Holds the state of one meta block while reading. reader covers the block's bytes, and
    // decoder is the single object decoder handed to every field that refers to this index. scheme
    // is the local scheme bound to the block, and resolved marks that scheme and decoder are set
    // and the context has been queued. The private constructor limits creation to SchemeUtils.
    static final class ReadMetaContext {
        public BytesReader reader;
        public OBufObjectToDecoder decoder;
        public Scheme scheme;
        public boolean resolved;

        private ReadMetaContext() {}
    }

    // protect stack overflow, and recursion too deep throws OBufParseException
    private static final int MAX_DEPTH = 16;

    // Flattens one field's type code tree from the reader into typeCodes in prefix order.
    // CODE_OBJECT is followed by its scheme index, CODE_LIST by one subtree and CODE_MAP by a key
    // subtree and then a value subtree. Codes below CODE_OBJECT are leaves, and codes above
    // CODE_MAP are added with nothing more read. Example: bytes 5, 2, 4, 3, 7 give [5, 2, 4, 3,
    // 7], a map from string to a list of objects of index 7. Depth starts at 0, so 17 levels pass
    // before the check throws.
    private static void readTypeCodes(BytesReader reader, ArrayList<Integer> typeCodes, int depth) {
        if (depth > MAX_DEPTH) {
            throw new OBufParseException("readTypeCodes recursive too deep.");
        }

        int code = reader.readVarint32();
        typeCodes.add(code);
        if (code < CODE_OBJECT) {
            return;
        }

        if (code == CODE_OBJECT) {
            typeCodes.add(reader.readVarint32());
        }

        if (code == CODE_LIST) {
            readTypeCodes(reader, typeCodes, depth + 1);
        }

        if (code == CODE_MAP) {
            readTypeCodes(reader, typeCodes, depth + 1);
            readTypeCodes(reader, typeCodes, depth + 1);
        }
    }

    // Builds the decoder for one field by consuming typeCodes from the front while following the
    // local Java type, so the remote description and the local type are walked together. A null
    // typeCodes means there is no remote field and gives NothingToDecoder. A null type means there
    // is no local field and gives a skip decoder chosen by whether the remote code is primitive.
    // Where a local type does not accept CODE_PRIMITIVE, a primitive remote code gets
    // IncompatiblePrimitiveNumberToDecoder, and other rejected codes get
    // IncompatibleObjectToDecoder.
    private static TypeDecoder generateTypeDecoder(List<Integer> typeCodes, Type type, ReadMetaContext[] contexts,
                                                   LinkedList<ReadMetaContext> toProcess, boolean lazy, int depth) {
        if (depth > MAX_DEPTH) {
            throw new OBufParseException("generateTypeDecoder recursive too deep.");
        }

        if (typeCodes == null) {
            return NothingToDecoder.getInstance();
        }
        if (type == null) {
            // Only the first code is consumed; the list belongs to this one field, so any codes
            // left in it are discarded along with it.
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return SkipPrimitiveNumberDecoder.getInstance();
            } else {
                return SkipObjectDecoder.getInstance();
            }
        }
        // Numeric and boolean locals accept both CODE_PRIMITIVE and CODE_BOXED. A primitive local
        // reading boxed data converts through a Number-to-primitive decoder, and a wrapper local
        // reading primitive data uses the same decoder as the primitive local; strings, lists,
        // maps and objects are incompatible.
        if (type.equals(byte.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveByteDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveByteDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Byte.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveByteDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToByteDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(short.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveShortDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveShortDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Short.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveShortDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToShortDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(int.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveIntegerDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Integer.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToIntegerDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(long.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveLongDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveLongDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Long.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveLongDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToLongDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        // Date accepts a primitive remote code through PrimitiveNumberToDateDecoder as well as the
        // boxed code that writeType gives Date.
        if (type.equals(Date.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToDateDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToDateDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(float.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveFloatDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveFloatDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Float.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveFloatDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToFloatDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(double.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveDoubleDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveDoubleDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Double.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveDoubleDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToDoubleDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(boolean.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToPrimitiveBooleanDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type.equals(Boolean.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_PRIMITIVE) {
                return PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
            }
            if (code == CODE_BOXED) {
                return NumberToBooleanDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        // A String local accepts only CODE_STRING, so a remote enum or byte[], which share that
        // code, is also read through RawToStringDecoder.
        if (type.equals(String.class)) {
            int code = typeCodes.remove(0);
            if (code == CODE_STRING) {
                return RawToStringDecoder.getInstance();
            }
            if (code == CODE_PRIMITIVE) {
                return IncompatiblePrimitiveNumberToDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        if (type instanceof Class) {
            Class clz = (Class) type;
            if (clz.isArray()) {
                Class componentType = clz.getComponentType();
                // byte[] accepts both remote forms: the raw string code that byte[] itself is
                // written with, or a list of primitive or boxed numbers such as a remote short[]
                // or List<Byte>.
                if (componentType.equals(byte.class)) {
                    int code = typeCodes.remove(0);
                    if (code == CODE_STRING) {
                        return RawToPrimitiveByteArrayDecoder.getInstance();
                    }
                    if (code == CODE_LIST) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveByteArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveByteArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (code == CODE_PRIMITIVE) {
                        return IncompatiblePrimitiveNumberToDecoder.getInstance();
                    }
                    return IncompatibleObjectToDecoder.getInstance();
                }
                // Byte[] follows the same rules, but list data goes through a
                // ListToObjectArrayDecoder built around a single-byte decoder.
                if (componentType.equals(Byte.class)) {
                    int code = typeCodes.remove(0);
                    if (code == CODE_STRING) {
                        return RawToByteArrayDecoder.getInstance();
                    }
                    if (code == CODE_LIST) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return new ListToObjectArrayDecoder(PrimitiveNumberToPrimitiveByteDecoder.getInstance(),
                                                                componentType);
                        }
                        if (code == CODE_BOXED) {
                            return new ListToObjectArrayDecoder(NumberToByteDecoder.getInstance(), componentType);
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (code == CODE_PRIMITIVE) {
                        return IncompatiblePrimitiveNumberToDecoder.getInstance();
                    }
                    return IncompatibleObjectToDecoder.getInstance();
                }
                // Every other array requires a remote list, and the element code then decides the
                // decoder.
                int code = typeCodes.remove(0);
                if (code == CODE_LIST) {
                    if (componentType.equals(short.class)) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveShortArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveShortArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (componentType.equals(int.class)) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveIntegerArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveIntegerArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (componentType.equals(long.class)) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveLongArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveLongArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (componentType.equals(float.class)) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveFloatArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveFloatArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (componentType.equals(double.class)) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveDoubleArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveDoubleArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    if (componentType.equals(boolean.class)) {
                        code = typeCodes.remove(0);
                        if (code == CODE_PRIMITIVE) {
                            return PrimitiveNumberListToPrimitiveBooleanArrayDecoder.getInstance();
                        }
                        if (code == CODE_BOXED) {
                            return NumberListToPrimitiveBooleanArrayDecoder.getInstance();
                        }
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    // Object component types recurse one level deeper. An incompatible element
                    // makes the whole array incompatible, and the object variant is used because
                    // the remote value is a list, not a primitive.
                    TypeDecoder decoder = generateTypeDecoder(typeCodes, componentType, contexts, toProcess, lazy,
                                                              depth + 1);
                    if (decoder == IncompatiblePrimitiveNumberToDecoder.getInstance()
                        || decoder == IncompatibleObjectToDecoder.getInstance()) {
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    return new ListToObjectArrayDecoder(decoder, componentType);
                }
                if (code == CODE_PRIMITIVE) {
                    return IncompatiblePrimitiveNumberToDecoder.getInstance();
                }
                return IncompatibleObjectToDecoder.getInstance();
            }
            // Enums accept only CODE_STRING, the code writeType gives enums.
            if (clz.isEnum()) {
                int code = typeCodes.remove(0);
                if (code == CODE_STRING) {
                    return RawToEnumDecoder.getInstance(clz);
                }
                if (code == CODE_PRIMITIVE) {
                    return IncompatiblePrimitiveNumberToDecoder.getInstance();
                }
                return IncompatibleObjectToDecoder.getInstance();
            }
            if (clz.isInterface()) {
                int code = typeCodes.remove(0);
                if (code == CODE_OBJECT) {
                    // The index comes from the input, so it is checked against the number of
                    // blocks before use.
                    int index = typeCodes.remove(0);
                    if (index < 0 || index >= contexts.length) {
                        throw new OBufParseException("meta scheme index is not valid.");
                    }
                    ReadMetaContext context = contexts[index];
                    // The first reference binds the remote block to this local type and queues it.
                    // Later references, including cycles back to a context still being processed,
                    // get the same decoder, whose field decoders stay unset until that context's
                    // turn in the queue.
                    if (!context.resolved) {
                        context.scheme = OBufScheme.getScheme(clz);
                        context.decoder = createObjectDecoder(context.scheme, lazy);
                        context.resolved = true;
                        toProcess.add(context);
                    }
                    return context.decoder;
                }
                if (code == CODE_PRIMITIVE) {
                    return IncompatiblePrimitiveNumberToDecoder.getInstance();
                }
                return IncompatibleObjectToDecoder.getInstance();
            }
            // Remaining classes follow the same index rule as interfaces but are bound through
            // NormalScheme instead of OBufScheme.
            int code = typeCodes.remove(0);
            if (code == CODE_OBJECT) {
                int index = typeCodes.remove(0);
                if (index < 0 || index >= contexts.length) {
                    throw new OBufParseException("meta scheme index is not valid.");
                }
                ReadMetaContext context = contexts[index];
                if (!context.resolved) {
                    context.scheme = NormalScheme.getScheme(clz);
                    context.decoder = createObjectDecoder(context.scheme, lazy);
                    context.resolved = true;
                    toProcess.add(context);
                }
                return context.decoder;
            }
            if (code == CODE_PRIMITIVE) {
                return IncompatiblePrimitiveNumberToDecoder.getInstance();
            }
            return IncompatibleObjectToDecoder.getInstance();
        }
        // List and Map locals require the matching remote code and then recurse into element, key
        // and value with depth + 1. Key codes are consumed before value codes, matching the prefix
        // order readTypeCodes produced.
        if (type instanceof ParameterizedType) {
            if (((ParameterizedType) type).getRawType().equals(List.class)
                || ((ParameterizedType) type).getRawType().equals(ArrayList.class)) {
                int code = typeCodes.remove(0);
                if (code == CODE_LIST) {
                    Type parameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                    TypeDecoder decoder = generateTypeDecoder(typeCodes, parameter, contexts, toProcess, lazy,
                                                              depth + 1);
                    if (decoder == IncompatiblePrimitiveNumberToDecoder.getInstance()
                        || decoder == IncompatibleObjectToDecoder.getInstance()) {
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    return new ListToListDecoder(decoder);
                }
                if (code == CODE_PRIMITIVE) {
                    return IncompatiblePrimitiveNumberToDecoder.getInstance();
                }
                return IncompatibleObjectToDecoder.getInstance();
            }
            if (((ParameterizedType) type).getRawType().equals(Map.class)
                || ((ParameterizedType) type).getRawType().equals(HashMap.class)) {
                int code = typeCodes.remove(0);
                if (code == CODE_MAP) {
                    Type keyParameter = ((ParameterizedType) type).getActualTypeArguments()[0];
                    Type valueParameter = ((ParameterizedType) type).getActualTypeArguments()[1];
                    TypeDecoder keyDecoder = generateTypeDecoder(typeCodes, keyParameter, contexts, toProcess, lazy,
                                                                 depth + 1);
                    TypeDecoder valueDecoder = generateTypeDecoder(typeCodes, valueParameter, contexts, toProcess,
                                                                   lazy, depth + 1);
                    // One incompatible side makes the whole map incompatible.
                    if (keyDecoder == IncompatiblePrimitiveNumberToDecoder.getInstance()
                        || keyDecoder == IncompatibleObjectToDecoder.getInstance()
                        || valueDecoder == IncompatiblePrimitiveNumberToDecoder.getInstance()
                        || valueDecoder == IncompatibleObjectToDecoder.getInstance()) {
                        return IncompatibleObjectToDecoder.getInstance();
                    }
                    return new MapToMapDecoder(keyDecoder, valueDecoder);
                }
                if (code == CODE_PRIMITIVE) {
                    return IncompatiblePrimitiveNumberToDecoder.getInstance();
                }
                return IncompatibleObjectToDecoder.getInstance();
            }
        }
        // Local types that no branch handles give null, the same cases for which createDecoder
        // returns null.
        return null;
    }

    // Gives the zero value of each primitive type, boxed by autoboxing: int.class gives Integer 0
    // and boolean.class gives Boolean.FALSE. Wrapper types, String and every other type give null.
    public static Object defaultValue(Type type) {
        if (type.equals(byte.class)) {
            return (byte) 0;
        }
        if (type.equals(short.class)) {
            return (short) 0;
        }
        if (type.equals(int.class)) {
            return 0;
        }
        if (type.equals(long.class)) {
            return 0L;
        }
        if (type.equals(float.class)) {
            return 0.0f;
        }
        if (type.equals(double.class)) {
            return 0.0;
        }
        if (type.equals(boolean.class)) {
            return false;
        }
        return null;
    }
}
