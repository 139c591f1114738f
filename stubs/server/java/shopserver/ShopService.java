/*
 * Stand-in for the shop's .NET web service (interface/ws.asmx, namespace http://cykj/WeddingPhoto):
 * its tables, kept in memory and loaded from shop-seed.json, and every web method the app calls,
 * reading and changing those tables. Also the waybill records the courier API answers from.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ShopService {
	/** The fields each kind of record carries on the wire, in order. */
	static final Map<String, String[]> COLS = new HashMap<>();
	static {
		String[] defs = {
				"Product ID ProductName ProductCode ProductIco ProductPrice HtmlPano SwfPano PhoneHtmlPano PhoneSwfPano"
						+ " CleapPrice ProductSize ProductColor FreeGive ProductLabel Seq Del Province City ProductTitle"
						+ " PcInfoUrl PhoneInfoUrl State BPTID BPSID BLID AddTime PubTime DownTime DemoA DemoB MID BTID",
				"Merchants ID UserName Md5PsWd MerchantsName LegalPerson KeepPhone QQ Mail Province City Area Street"
						+ " LogoPath StoreInfo LicensePic IDCard CardPic1 CardPic2 BTID ReviewState ActionState DueDate"
						+ " AddTime Del Seq DemoA DemoB DemoC",
				"Photo ID Title Path Link BPID BTID MUID Type Del Seq DemoA DemoB",
				"ProductType ID TypeName MID Seq State AddTime Demo Del BTID BTSID Demo1 Demo2",
				"Enterprise ID LogoPath Introduction UID BuilderName Address Phone",
				"UConsumer ID HeadPic AliasName RealName Phone PassWord UPID AddressInfo State AddTime Demo1 Demo2 Demo3",
				"Integral ID TotalIntegral CID DemoA DemoB",
				"IntegralDetail ID Integral IID Type AddTime DemoA DemoB",
				"CShopCar ID MerchantsName KeepPhone ProCount BTID BPID SelectSize SelectColor ProductName ProductCode"
						+ " ProductIco ProductPrice CleapPrice ProductTitle Del State",
				"COrder ID OrderCode MUID UID CID RAID AddTime OrderState SellDel BuyDel Demo DemoA DemoB MerchantsName",
				"COrderList ID COID CPID ProductName ProductPrice ProPath ProCount SelectSize SelectColor Del DemoA DemoB",
				"ReceiveAddress ID Receiver Province City Area Address Phone TelePhone ZipCode isDefault UID Type Demo1"
						+ " Demo2 Demo3 Del",
				"OddNumbers ID Company LogoPath Numbers QueryUrl OID AddTime Demo1 Demo2 Demo3",
				"UPhotoBook ID BookName CoverPath UCID AddTime Demo1 Demo2 Demo3 Seq",
				"UPhoto ID PhotoDetail PhotoPath UPBID AddTime Demo1 Demo2 Demo3 Seq",
				"CFavorites ID ProTitle ProPrice ProPath BTID BPID CID Type AddTime DemoA DemoB" };
		for (String d : defs) {
			String[] w = d.split(" ");
			COLS.put(w[0], java.util.Arrays.copyOfRange(w, 1, w.length));
		}
	}

	/** One record as sent: the fields COLS names for its kind, empty where the row has none. */
	static final class Rec {
		final String kind;
		final Map<String, String> row;

		Rec(String kind, Map<String, String> row) {
			this.kind = kind;
			this.row = row;
		}
	}

	private final Map<String, List<Map<String, String>>> db = new HashMap<>();

	public ShopService() {
		reset();
	}

	/** Drops everything stored and reloads the seed. */
	public synchronized void reset() {
		db.clear();
		try (InputStreamReader in = new InputStreamReader(
				ShopService.class.getResourceAsStream("/shop-seed.json"), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
				for (JsonElement e : table.getValue().getAsJsonArray()) {
					Map<String, String> row = new LinkedHashMap<>();
					for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
						row.put(f.getKey(), f.getValue().getAsString());
					}
					t(table.getKey()).add(row);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read shop-seed.json", e);
		}
	}

	/**
	 * Runs one web method. Returns the Result's content: a String (a value), a Rec (one record), a
	 * List of Rec or String (a list), or null (no Result: no such record). Unknown methods throw.
	 */
	public synchronized Object call(String m, Map<String, String> p) {
		Map<String, String> r;
		switch (m) {
		// products, photos, merchants
		case "GetBProductPhoto":
			return recs("Photo", live("Photo", "Type", p.get("Type")));
		case "GetProductPhotoByBPID":
			return recs("Photo", live("Photo", "BPID", p.get("BPID")));
		case "GetBProductByCount":
			return recs("Product", live("Product", "BTID", p.get("BTID")).limit(num(p, "Count")));
		case "GetBProductByBPTID":
			return recs("Product", live("Product", "BPTID", p.get("BPTID")));
		case "GetBProductByMID":
			return recs("Product", live("Product", "MID", p.get("MID")));
		case "GetBProductList":
			return page(live("Product", "BTID", p.get("BTID")), p);
		case "GetBProductListByKeyWords":
			final String key = v(p.get("KeyWords")).toLowerCase();
			return page(live("Product").filter(x -> (v(x.get("ProductName")) + " " + v(x.get("ProductTitle")) + " "
					+ v(x.get("ProductLabel"))).toLowerCase().contains(key)), p);
		case "GetBProductByID":
			return rec("Product", one("Product", "ID", p.get("ID")));
		case "GetMerchantsInfoByMID":
			return rec("Merchants", one("Merchants", "ID", p.get("MID")));
		case "GetMerchantsInfoByBPID":
			r = one("Product", "ID", p.get("BPID"));
			return r == null ? null : rec("Merchants", one("Merchants", "ID", r.get("MID")));
		case "GetBProductTypeByMID":
			return recs("ProductType", live("ProductType", "MID", p.get("MID")));
		// stores and binding
		case "GetEnterpriseByUID":
			// no store of that number: a record with every field empty
			r = one("Enterprise", "UID", p.get("UPID"));
			return new Rec("Enterprise", r == null ? new HashMap<String, String>() : r);
		case "ExistUPID":
			return bool(one("Enterprise", "UID", p.get("UPID")) != null);
		case "UpdateUConsumer":
			return set(one("UConsumer", "ID", p.get("ID")), "UPID", or0(p.get("UPID")));
		// users
		case "GetUConsumerByPhone":
			return v(p.get("Phone")).isEmpty() ? null
					: rec("UConsumer", one("UConsumer", "Phone", p.get("Phone"), "PassWord", p.get("PassWord")));
		case "AddUConsumer":
			if (v(p.get("Phone")).isEmpty() || v(p.get("PassWord")).isEmpty()) {
				return "1";
			}
			if (one("UConsumer", "Phone", p.get("Phone")) != null) {
				return "2";
			}
			r = add("UConsumer", "Phone", p.get("Phone"), "PassWord", p.get("PassWord"), "UPID", or0(p.get("UPID")),
					"State", "1", "AddTime", now());
			add("Integral", "CID", r.get("ID"));
			return "0";
		case "UpdateUConsumerInfo":
			r = one("UConsumer", "ID", p.get("ID"));
			for (String f : "HeadPic AliasName RealName Phone PassWord AddressInfo".split(" ")) {
				set(r, f, v(p.get(f)));
			}
			return bool(r != null);
		case "AddFeedBack":
			if (v(p.get("Contents")).isEmpty()) {
				return "false";
			}
			add("FeedBack", "Name", p.get("Name"), "Phone", p.get("Phone"), "Contents", p.get("Contents"),
					"Terminal", p.get("Terminal"), "Demo", p.get("Demo"), "AddTime", now());
			return "true";
		// points: the total is the sum of the details
		case "GetIntegralByCID":
			r = one("Integral", "CID", p.get("CID"));
			if (r == null) {
				return null;
			}
			r = new HashMap<>(r);
			r.put("TotalIntegral", String.valueOf(where("IntegralDetail", "IID", r.get("ID"))
					.mapToInt(d -> Integer.parseInt(d.get("Integral"))).sum()));
			return rec("Integral", r);
		case "GetIntegralDetail":
			r = one("Integral", "CID", p.get("CID"));
			return newestFirst(recs("IntegralDetail", where("IntegralDetail", "IID", r == null ? "-" : r.get("ID"))));
		case "AddIntegralDetail":
			if (one("UConsumer", "ID", p.get("CID")) == null) {
				return "false";
			}
			r = one("Integral", "CID", p.get("CID"));
			if (r == null) {
				r = add("Integral", "CID", p.get("CID"));
			}
			add("IntegralDetail", "Integral", String.valueOf(num(p, "Integral")), "IID", r.get("ID"), "Type",
					p.get("Type"), "AddTime", now());
			return "true";
		// cart
		case "GetMerchantsInShopCar":
			Set<String> mids = new LinkedHashSet<>();
			where("CShopCar", "CID", p.get("CID")).forEach(c -> mids.add(product(c).get("MID")));
			List<String> names = new ArrayList<>();
			for (String mid : mids) {
				names.add(mid + "[]" + v(one("Merchants", "ID", mid).get("MerchantsName")));
			}
			return names;
		case "GetProductByUidAndMid":
			return where("CShopCar", "CID", p.get("CID")).filter(c -> v(p.get("MID")).equals(product(c).get("MID")))
					.map(c -> {
						Map<String, String> line = new HashMap<>(product(c));
						Map<String, String> mer = one("Merchants", "ID", line.get("MID"));
						line.put("MerchantsName", mer.get("MerchantsName"));
						line.put("KeepPhone", mer.get("KeepPhone"));
						line.putAll(c);
						// A cart line of a product with no sale price carries its price as both.
						if (v(line.get("CleapPrice")).matches("[0.]*")) {
							line.put("CleapPrice", line.get("ProductPrice"));
						}
						return new Rec("CShopCar", line);
					}).collect(Collectors.toList());
		case "AddCShopCar":
			if (one("Product", "ID", p.get("BPID")) == null || one("UConsumer", "ID", p.get("CID")) == null) {
				return "false";
			}
			add("CShopCar", "CID", p.get("CID"), "BPID", p.get("BPID"), "ProCount", p.get("ProCount"),
					"SelectSize", p.get("SelectSize"), "SelectColor", p.get("SelectColor"), "AddTime", now());
			return "true";
		case "ExistsBShopCar":
			return bool(one("CShopCar", "CID", p.get("CID"), "BPID", p.get("BPID"), "SelectSize", p.get("SelectSize"),
					"SelectColor", p.get("SelectColor")) != null);
		case "UpdateProCount":
			return set(one("CShopCar", "ID", p.get("ShopCarId")), "ProCount", p.get("ProCount"));
		case "DeleteShopCarByID":
			return bool(t("CShopCar").remove(one("CShopCar", "ID", p.get("ID"))));
		// orders
		case "AddOrder":
			if (one("Merchants", "ID", p.get("MID")) == null || one("UConsumer", "ID", p.get("CID")) == null) {
				return "0";
			}
			String uid = v(p.get("UID"));
			r = add("COrder", "MUID", p.get("MID"), "UID", uid.matches("\\d+") ? uid : "0", "CID", p.get("CID"),
					"RAID", p.get("RAID"), "AddTime", now(), "OrderState", "1", "SellDel", "0", "BuyDel", "0",
					"Demo", p.get("Demo"));
			r.put("OrderCode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.get("ID"));
			return r.get("ID");
		case "AddOrderList":
			if (one("COrder", "ID", p.get("COID")) == null) {
				return "0";
			}
			return add("COrderList", "COID", p.get("COID"), "CPID", p.get("CPID"), "ProductName", p.get("ProductName"),
					"ProductPrice", p.get("ProductPrice"), "ProPath", p.get("ProPath"), "ProCount", p.get("ProCount"),
					"SelectSize", p.get("SelectSize"), "SelectColor", p.get("SelectColor"), "Del", "0").get("ID");
		case "GetOrderListByCID":
			final String state = v(p.get("OrderState"));
			return newestFirst(where("COrder", "CID", p.get("CID"))
					.filter(o -> !"1".equals(o.get("BuyDel")) && ("100".equals(state) || state.equals(o.get("OrderState"))))
					.map(o -> {
						Map<String, String> order = new HashMap<>(o);
						Map<String, String> mer = one("Merchants", "ID", o.get("MUID"));
						order.put("MerchantsName", mer == null ? "" : mer.get("MerchantsName"));
						return new Rec("COrder", order);
					}).collect(Collectors.toList()));
		case "GetOrderListByOID":
			return recs("COrderList", live("COrderList", "COID", p.get("OID")));
		case "UpdateOrderState":
			return set(one("COrder", "ID", p.get("OID")), "OrderState", p.get("OrderState"));
		case "DeleteOrderByOID":
			return set(one("COrder", "ID", p.get("OID")), "BuyDel", "1");
		case "GetOddNumbersByOID":
			return rec("OddNumbers", one("OddNumbers", "OID", p.get("OID")));
		// addresses
		case "zwt_GetModelByUIDandType":
			return recs("ReceiveAddress", live("ReceiveAddress", "UID", p.get("UID"))
					.filter(a -> p.get("Type") == null || v(p.get("Type")).equals(v(a.get("Type")))));
		case "zwt_AddReceiveAddress":
			if (one("UConsumer", "ID", p.get("UID")) == null) {
				return "0";
			}
			r = add("ReceiveAddress", "UID", p.get("UID"), "Type", "0", "Del", "0");
			address(r, p);
			return r.get("ID");
		case "zwt_UpdateReceiveAddressByID":
			r = one("ReceiveAddress", "ID", p.get("ID"));
			if (r != null) {
				address(r, p);
			}
			return bool(r != null);
		case "zwt_UpdateisDefaultByID":
			r = one("ReceiveAddress", "ID", p.get("ID"));
			if (r != null) {
				setDefault(r, "1".equals(v(p.get("isDefault"))));
			}
			return bool(r != null);
		case "zwt_UpdateisDelByID":
			return set(one("ReceiveAddress", "ID", p.get("ID")), "Del", "1");
		case "GetReceiveAddressByRAID":
			return rec("ReceiveAddress", one("ReceiveAddress", "ID", p.get("RAID")));
		// albums
		case "GetUPhotoBookByUCID":
			return recs("UPhotoBook", where("UPhotoBook", "UCID", p.get("UCID")));
		case "GetUPhotoByUPBID":
			return recs("UPhoto", where("UPhoto", "UPBID", p.get("UPBID")));
		// favourites
		case "GetCFavoritesByType":
			return recs("CFavorites", where("CFavorites", "Type", p.get("Type"), "CID", p.get("CID")));
		case "GetCFavoritesByBPID":
			r = one("CFavorites", "BPID", p.get("BPID"), "CID", p.get("CID"), "Type", p.get("Type"));
			return r == null ? "" : rec("CFavorites", r);
		case "AddCFavorites":
			if (one("UConsumer", "ID", p.get("CID")) == null) {
				return "0";
			}
			r = add("CFavorites");
			for (String f : COLS.get("CFavorites")) {
				if (!f.equals("ID")) {
					r.put(f, v(p.get(f)));
				}
			}
			r.put("AddTime", v(p.get("AddTime")).isEmpty() ? now() : p.get("AddTime"));
			return r.get("ID");
		case "DeleteCFavoritesByID":
			return bool(t("CFavorites").remove(one("CFavorites", "ID", p.get("ID"))));
		default:
			throw new IllegalArgumentException("Web method " + m + " is not known to this service");
		}
	}

	/** The courier lookup: the waybill's state and events, or status 0 with an error code. */
	public synchronized JsonObject waybill(String com, String nu) {
		JsonObject reply = new JsonObject();
		Map<String, String> w = one("Waybill", "mailNo", nu);
		reply.addProperty("mailNo", v(nu));
		reply.addProperty("expSpellName", v(com));
		if (w == null || !v(com).equals(w.get("com"))) {
			reply.addProperty("status", 0);
			reply.addProperty("errCode", w == null ? 1 : 7);
			reply.addProperty("message", w == null ? "单号不存在" : "快递公司错误");
			reply.add("data", new com.google.gson.JsonArray());
			return reply;
		}
		reply.addProperty("status", Integer.parseInt(w.get("status")));
		reply.addProperty("errCode", 0);
		reply.addProperty("message", "");
		reply.addProperty("expTextName", w.get("expTextName"));
		com.google.gson.JsonArray data = new com.google.gson.JsonArray();
		where("WaybillEvent", "mailNo", nu).forEach(e -> {
			JsonObject d = new JsonObject();
			d.addProperty("time", e.get("time"));
			d.addProperty("context", e.get("context"));
			data.add(d);
		});
		reply.add("data", data);
		return reply;
	}

	private void address(Map<String, String> r, Map<String, String> p) {
		for (String f : "Receiver Province City Area Address Phone TelePhone ZipCode".split(" ")) {
			if (p.containsKey(f)) {
				r.put(f, v(p.get(f)));
			}
		}
		setDefault(r, "1".equals(v(p.get("isDefault"))));
	}

	/** One default address per user: making one the default clears the others. */
	private void setDefault(Map<String, String> r, boolean on) {
		if (on) {
			where("ReceiveAddress", "UID", r.get("UID")).forEach(a -> a.put("isDefault", "false"));
		}
		r.put("isDefault", String.valueOf(on));
	}

	private Map<String, String> product(Map<String, String> line) {
		return one("Product", "ID", line.get("BPID"));
	}

	private Object page(Stream<Map<String, String>> rows, Map<String, String> p) {
		int size = num(p, "pageSize");
		return recs("Product", rows.skip((long) Math.max(num(p, "pageIndex") - 1, 0) * size).limit(size));
	}

	/** Latest AddTime first (ties: latest ID first). */
	private static List<Rec> newestFirst(List<Rec> list) {
		list.sort(Comparator.comparing((Rec x) -> v(x.row.get("AddTime")))
				.thenComparing(x -> Integer.parseInt(x.row.get("ID"))).reversed());
		return list;
	}

	private List<Map<String, String>> t(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** Rows whose fields equal the given values (name, value, name, value ...; null matches empty). */
	private Stream<Map<String, String>> where(String table, String... kv) {
		Predicate<Map<String, String>> match = r -> {
			for (int i = 0; i < kv.length; i += 2) {
				if (!v(r.get(kv[i])).equals(v(kv[i + 1]))) {
					return false;
				}
			}
			return true;
		};
		return new ArrayList<>(t(table)).stream().filter(match);
	}

	/** As where, leaving out rows marked deleted. */
	private Stream<Map<String, String>> live(String table, String... kv) {
		return where(table, kv).filter(r -> !"1".equals(r.get("Del")));
	}

	private Map<String, String> one(String table, String... kv) {
		return where(table, kv).findFirst().orElse(null);
	}

	/** Appends a row with the next free ID. */
	private Map<String, String> add(String table, String... kv) {
		int id = t(table).stream().mapToInt(r -> Integer.parseInt(r.get("ID"))).max().orElse(0) + 1;
		Map<String, String> row = new LinkedHashMap<>();
		row.put("ID", String.valueOf(id));
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], v(kv[i + 1]));
		}
		t(table).add(row);
		return row;
	}

	private static String set(Map<String, String> row, String field, String value) {
		if (row != null) {
			row.put(field, v(value));
		}
		return bool(row != null);
	}

	private static Rec rec(String kind, Map<String, String> row) {
		return row == null ? null : new Rec(kind, row);
	}

	private static List<Rec> recs(String kind, Stream<Map<String, String>> rows) {
		return rows.map(r -> new Rec(kind, r)).collect(Collectors.toList());
	}

	private static int num(Map<String, String> p, String name) {
		return v(p.get(name)).isEmpty() ? 0 : Integer.parseInt(v(p.get(name)));
	}

	private static String v(String s) {
		return s == null ? "" : s.trim();
	}

	private static String or0(String upid) {
		return v(upid).isEmpty() ? "0" : v(upid);
	}

	private static String bool(boolean b) {
		return String.valueOf(b);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
