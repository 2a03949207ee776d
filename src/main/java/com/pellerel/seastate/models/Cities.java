/*
 * Holds a fixed, in-code catalogue of coastal places: a static array of City entries, each owning
 * an array of Town records with an id, a display name and a location string. Nothing is loaded or
 * computed at runtime. Callers read CITIES directly, pick a City by position, and list its towns
 * with getTownsNames. They then use the chosen position to index back into that City's towns array
 * for the Town's id and location. Both nested classes are plain public-field holders, so any code
 * can change entries in place.
 */
package com.pellerel.seastate.models;

public class Cities {

    /**
     * Towns are listed in strictly falling longitude, from lng=8.579766 at the first town to
     * lng=-2.188760 at the last, with none out of step even across city boundaries, so array order
     * runs east to west. Nothing sorts these arrays, so a new entry keeps that order only if it is
     * inserted at the right position. The final modifier fixes only the array reference; its
     * elements and their fields stay writable. A trailing comma after a last element is legal in a
     * Java array initializer and adds no element.
     */
    public static final City[] CITIES = new City[]{
            new City("الطارف", new Town[]{
                    new Town("ElTaref_Souarekh", "السوارخ", "lat=36.929474&lng=8.579766"),
                    new Town("ElTaref_ElKala", "القالة", "lat=36.915219&lng=8.377270"),
                    new Town("ElTaref_Berrihane", "بريحان", "lat=36.884427&lng=8.081305"),
                    new Town("ElTaref_BenMehdi", "بن مهيدي", "lat=36.844429&lng=7.924431"),
                    new Town("ElTaref_Echatt", "الشط", "lat=36.841087&lng=7.864644")
            }),

            new City("عنابة", new Town[]{
                    new Town("Annaba_ElBouni", "البوني", "lat=36.857286&lng=7.791034"),
                    new Town("Annaba_Annaba", "عنابة", "lat=36.942932&lng=7.767361"),
                    new Town("Annaba_Seraidi", "سرايدي", "lat=36.961276&lng=7.621792"),
                    new Town("Annaba_Chetaibi", "شطايبي", "lat=37.054866&lng=7.389930")
            }),

            new City("سكيكدة", new Town[]{
                    new Town("Skikda_ElMarsa", "المرسى", "lat=37.034942&lng=7.245778"),
                    new Town("Skikda_BenAzzouz", "بن عزوز", "lat=36.946936&lng=7.210035"),
                    new Town("Skikda_Filfila", "فلفلة", "lat=36.906509&lng=7.049686"),
                    new Town("Skikda_Skikda", "سكيكدة", "lat=36.883967&lng=6.919731"),
                    new Town("Skikda_Kerkera", "كركرة", "lat=36.969659&lng=6.610392"),
                    new Town("Skikda_Collo", "القل", "lat=37.010228&lng=6.565309"),
                    new Town("Skikda_Tamanart", "تمانار", "lat=37.055783&lng=6.517287"),
                    new Town("Skikda_Kanoua", "قنواع", "lat=37.081828&lng=6.425354"),
                    new Town("Skikda_KhenegMayoum", "خناق مايون", "lat=36.993136&lng=6.247705"),

            }),

            new City("جيجل", new Town[]{
                    new Town("Jijel_BeniBelaid", "بني بلعيد", "lat=36.884683&lng=6.124453"),
                    new Town("Jijel_SidiAbdelaziz", "سيدي عبد العزيز", "lat=36.855518&lng=6.047463"),
                    new Town("Jijel_Kennar", "القنار", "lat=36.834737&lng=5.974742"),
                    new Town("Jijel_Jijel", "جيجل", "lat=36.821478&lng=5.722519"),
                    new Town("Jijel_Aouana", "العوانة", "lat=36.777022&lng=5.613432"),
                    new Town("Jijel_ZiamaMansouriah", "زيامة منصورية", "lat=36.677287&lng=5.494154")
            }),

            new City("بجاية", new Town[]{
                    new Town("Bejaia_Melbou", "ملبو", "lat=36.644101&lng=5.368850"),
                    new Town("Bejaia_SoukElTenine", "سوق الاثنين", "lat=36.640286&lng=5.322379"),
                    new Town("Bejaia_Aokas", "أوقاس", "lat=36.641041&lng=5.247345"),
                    new Town("Bejaia_Tichy", "تيشي", "lat=36.664147&lng=5.173382"),
                    new Town("Bejaia_Bejaia", "بجاية", "lat=36.777855&lng=5.077604"),
            }),

            new City("تيزي وزو", new Town[]{
                    new Town("TiziOuzou_Azeffoun", "أزفون", "lat=36.909799&lng=4.428173"),
                    new Town("TiziOuzou_Tigzirt", "تقزيرت", "lat=36.894144&lng=4.120469"),
                    new Town("TiziOuzou_Mizrana", "مزرانة", "lat=36.899827&lng=4.042314"),
                    new Town("TiziOuzou_Afir", "أعفير", "lat=36.901233&lng=3.995397")
            }),

            new City("بومرداس", new Town[]{
                    new Town("Boumerdes_Dellys", "دلس", "lat=36.911243&lng=3.916234"),
                    new Town("Boumerdes_Sidi Daoud", "سيدي داود", "lat=36.904685&lng=3.821273"),
                    new Town("Boumerdes_Djinet", "جنات", "lat=36.869114&lng=3.719459"),
                    new Town("Boumerdes_Legata", "\u0644\u06a8\u0627\u0637\u0629", "lat=36.830518&lng=3.651019"),
                    new Town("Boumerdes_Zemmouri", "زموري", "lat=36.806394&lng=3.580063"),
                    new Town("Boumerdes_Boumerdes", "بومرداس", "lat=36.767302&lng=3.480984"),
                    new Town("Boumerdes_Corso", "قورصو", "lat=36.767964&lng=3.438043"),
                    new Town("Boumerdes_BoudouaouElBahri", "\u0628\u0648\u062f\u0648\u0627\u0648 \u0627\u0644\u0628\u062d\u0631\u0649", "lat=36.775463&lng=3.389055")
            }),

            new City("الجزائر", new Town[]{
                    new Town("Alger_AinTaya", "عين طاية", "lat=36.793571&lng=3.294473"),
                    new Town("Alger_ElMarsa", "المرسى", "lat=36.814411&lng=3.238309"),
                    new Town("Alger_BordjElBahri", "برج البحري", "lat=36.789225&lng=3.235041"),
                    new Town("Alger_BordjElKiffan", "برج الكيفان", "lat=36.759858&lng=3.211542"),
                    new Town("Alger_Mohammadia", "المحمدية", "lat=36.742128&lng=3.157929"),
                    new Town("Alger_ElDjazair", "الجزائر الوسطى", "lat=36.768440&lng=3.062817"),
                    new Town("Alger_Bologhine", "بولوغين", "lat=36.809991&lng=3.038548"),
                    new Town("Alger_RaisHamidou", "الرايس حميدو", "lat=36.819482&lng=3.012443"),
                    new Town("Alger_ElHammamet", "الحمامات", "lat=36.815378&lng=2.970392"),
                    new Town("Alger_AinBenian", "عين بنيان", "lat=36.804595&lng=2.900770"),
                    new Town("Alger_Staoueli", "سطاوالي", "lat=36.761628&lng=2.847948"),
                    new Town("Alger_Zeralda", "زرالدة", "lat=36.717108&lng=2.825898")
            }),

            new City("تيبازة", new Town[]{
                    new Town("Tipaza_Douaouda", "دواودة", "lat=36.692855&lng=2.794926"),
                    new Town("Tipaza_Fouka", "فوكة", "lat=36.675628&lng=2.749960"),
                    new Town("Tipaza_BouIsmail", "بو اسماعيل", "lat=36.650068&lng=2.693060"),
                    new Town("Tipaza_Bouharoun", "بوهارون", "lat=36.621477&lng=2.649270"),
                    new Town("Tipaza_AinTagourait", "\u0639\u064a\u0646 \u062a\u0642\u0648\u0631\u0627\u064a\u062a", "lat=36.597625&lng=2.582753"),
                    new Town("Tipaza_Tipaza", "تيبازة", "lat=36.595638&lng=2.438907"),
                    new Town("Tipaza_Cherchell", "شرشال", "lat=36.620036&lng=2.239877"),
                    new Town("Tipaza_SidiGhiles", "سيدي غيلاس", "lat=36.584661&lng=2.120221"),
                    new Town("Tipaza_HadjretEnNouss", "حجرة النص", "lat=36.575743&lng=2.056623"),
                    new Town("Tipaza_Gouraya", "\u06a8\u0648\u0631\u0627\u064a\u0629", "lat=36.573977&lng=1.904875"),
                    new Town("Tipaza_Larhat", "الأرهاط", "lat=36.560328&lng=1.801966"),
                    new Town("Tipaza_Damous", "الداموس", "lat=36.555176&lng=1.717082")
            }),

            new City("الشلف", new Town[]{
                    new Town("Chlef_BeniHaoua", "بني حواء", "lat=36.534366&lng=1.575939"),
                    new Town("Chlef_OuedGoussine", "\u0648\u0627\u062f \u06a8\u0648\u0633\u064a\u0646", "lat=36.528018&lng=1.496139"),
                    new Town("Chlef_Tenes", "تنس", "lat=36.515983&lng=1.311487"),
                    new Town("Chlef_SidiAbderrahmane", "سيدي عبد الرحمان", "lat=36.494179&lng=1.099733"),
                    new Town("Chlef_ElMarsa", "المرسى", "lat=36.394460&lng=0.906413")
            }),

            new City("مستغانم", new Town[]{
                    new Town("Mostaganem_OuledBoughalem", "\u0623\u0648\u0627\u0644\u062f \u0628\u0648\u063a\u0627\u0644\u0645", "lat=36.332064&lng=0.689661"),
                    new Town("Mostaganem_Achaacha", "عشعاشة", "lat=36.307462&lng=0.632364"),
                    new Town("Mostaganem_SidiLakhdar", "سيدي الأخضر", "lat=36.209487&lng=0.404840"),
                    new Town("Mostaganem_BenabdelmalekRamdane", "بن عبد المالك رمضان", "lat=36.117068&lng=0.222205"),
                    new Town("Mostaganem_Mostaganem", "مستغانم  ", "lat=35.948793&lng=0.087745"),
                    new Town("Mostaganem_Stidia", "ستيدية", "lat=35.831618&lng=-0.015645")
            }),

            new City("وهران", new Town[]{
                    new Town("Oran_MersElHadjadj", "مرسى الحجاج", "lat=35.799576&lng=-0.166757"),
                    new Town("Oran_AinBya", "عين البية", "lat=35.821570&lng=-0.279468"),
                    new Town("Oran_Arzew", "أرزيو", "lat=35.878551&lng=-0.300323"),
                    new Town("Oran_Oran", "وهران", "lat=35.715997&lng=-0.618429"),
                    new Town("Oran_MersElKebir", "المرسى الكبير", "lat=35.721373&lng=-0.698057"),
                    new Town("Oran_AinElTurk", "عين الترك", "lat=35.747393&lng=-0.766766"),
                    new Town("Oran_ElAncor", "العنصر", "lat=35.706519&lng=-0.898850"),
                    new Town("Oran_AinElKerma", "عين الكرمة", "lat=35.679942&lng=-1.021936"),
            }),

            new City("عين تموشنت", new Town[]{
                    new Town("AinTemouchent_BouZadjar", "بوزجار", "lat=35.623389&lng=-1.102952"),
                    new Town("AinTemouchent_OuledBoudjemaa", "اولاد بوجمعة", "lat=35.456271&lng=-1.232598"),
                    new Town("AinTemouchent_Ouled Kihal", "اولاد الكيحل", "lat=35.386614&lng=-1.261411"),
                    new Town("AinTemouchent_BeniSaf", "بني صاف", "lat=35.302519&lng=-1.396750")
            }),

            new City("تلمسان", new Town[]{
                    new Town("Tlemcen_Benikhellad", "سوق الخميس", "lat=35.220430&lng=-1.620083"),
                    new Town("Tlemcen_Honaine", "هنين", "lat=35.182320&lng=-1.657445"),
                    new Town("Tlemcen_Ghazaouet", "الغزوات", "lat=35.100205&lng=-1.872579"),
                    new Town("Tlemcen_SoukTlata", "سوق الثلاثاء", "lat=35.070536&lng=-2.008837"),
                    new Town("Tlemcen_MarsaBenMhidi", "\u0645\u0631\u0633\u0649 \u0628\u0646 \u0645\u06be\u064a\u062f\u064a", "lat=35.085835&lng=-2.188760")
            })
    };


    /**
     * One named group of towns; towns keeps the order given in CITIES, and that is the order
     * getTownsNames reports.
     */
    static public class City {
        public String cityName;
        public Town[] towns;

        public City(String cityName, Town[] towns) {
            this.cityName = cityName;
            this.towns = towns;
        }

        /**
         * Builds a new array parallel to towns, so townsNames[i] is always the name of towns[i]
         * and a position picked from it resolves back to the matching Town. A city with no towns
         * yields an empty array, and a null towns field throws NullPointerException at
         * towns.length. Each call returns a fresh array, so changing it leaves the towns
         * untouched.
         */
        public String[] getTownsNames() {
            String[] townsNames = new String[towns.length];
            for (int i = 0; i < towns.length; i++) {
                townsNames[i] = towns[i].townName;
            }
            return townsNames;
        }
    }

    /**
     * One place in the catalogue; the constructor stores its three strings as given, with no
     * checks, so null or malformed values pass straight through.
     */
    static public class Town {
        /**
         * Written as a region label, an underscore and a place label, for example Skikda_Collo,
         * where the region part matches the enclosing city's group. A few ids contain a space, so
         * code that splits or tokenizes ids must allow for that.
         */
        public String townId;
        public String townName;
        /**
         * Coordinates stored ready-formatted as a query-string fragment, lat=<decimal
         * degrees>&lng=<decimal degrees> with six decimals each, so the value can be appended to a
         * request without parsing. Negative lng values, from Mostaganem_Stidia westward, lie west
         * of the prime meridian.
         */
        public String townLocation;

        public Town(String townId, String townName, String townLocation) {
            this.townId = townId;
            this.townName = townName;
            this.townLocation = townLocation;
        }
    }
}
