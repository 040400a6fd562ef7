/*
 * Stands in for the app's server (the code names http://203.0.113.10/doctor), which can't be had.
 * A small HTTP server on the JDK's com.sun.net.httpserver that answers the calls of the app's
 * services (form fields sent to /doctor/frontServer?busiCode=... and to the account calls;
 * replies in http/PMJSONBean's envelope {returnCode "Y" or "N", returnInfo, data}) from a JSON
 * data file (stubs/server/data.json): catalogues, details, searches,
 * articles, books and banners from the data; users, uploads, comments and feedback kept while it
 * runs; and the web pages and images the app opens. Start it with StubServer.start(port, dataFile)
 * or from the command line with the same two arguments.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Answers each request in route under the instance lock, after handle has merged query-string and
 * body fields into one map, so only one request at a time touches the user map, the comment and
 * feedback lists and the id counters. route answers pages and images directly, and sends other
 * paths (and /frontServer, by busiCode) to a method whose result is wrapped in a "Y" envelope; a
 * Refusal becomes an "N" envelope with its message, and any other exception becomes a 500 text
 * reply. The constructor loads the data, seeds users and comments and gathers image paths before
 * listening on loopback, and stop deletes the temporary upload directory.
 */
public class StubServer {

    private static final String SUCCESS = "Y";
    private static final String REFUSED = "N";
    private static final String[] USER_FIELDS = {"sysUserId", "headPic", "userName", "password", "email",
            "mobile", "regDate", "qq"};

    private final HttpServer http;
    private final JSONObject data;
    /** 上传的文件，按 /doctor/web 下的路径存放 */
    private final File uploads;
    /** 数据中提到的图片路径 */
    private final Set<String> images = new HashSet<>();
    /** 用户，按 sysUserId */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private int lastUserId;
    private int lastCommentId;
    private int lastUpload;

    private StubServer(int port, File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        uploads = Files.createTempDirectory("stub-server-uploads").toFile();
        for (Object o : list("users")) {
            JSONObject user = new JSONObject(true);
            for (String field : USER_FIELDS) {
                user.put(field, str((JSONObject) o, field));
            }
            users.put(user.getString("sysUserId"), user);
            lastUserId = Math.max(lastUserId, toInt(user.getString("sysUserId")));
            images.add(user.getString("headPic"));
        }
        for (Object o : list("comments")) {
            JSONObject c = (JSONObject) o;
            addComment(str(c, "arId"), str(c, "sysUserId"), str(c, "content"), str(c, "createTime"));
        }
        for (Object o : list("yougan")) {
            images.add(str((JSONObject) o, "ygTitImg"));
        }
        for (Object o : list("images")) {
            images.add(String.valueOf(o));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 在 port 上启动（0 取一个空闲端口），内容来自 data 文件 */
    public static StubServer start(int port, File data) throws IOException {
        return new StubServer(port, data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 停止服务，并删掉上传的文件 */
    public void stop() {
        http.stop(0);
        delete(uploads);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 收到的意见反馈（content, userName, mobile, createTime） */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: server.StubServer <port> <data.json>");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stub server: http://127.0.0.1:" + server.port() + "/doctor");
    }

    /************ 请求 ************/

    private static class Refusal extends Exception {
        Refusal(String info) {
            super(info);
        }
    }

    private static class Upload {
        String fileName;
        byte[] content;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            synchronized (this) {
                route(ex, path, params, files);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> params, Map<String, Upload> files)
            throws IOException {
        if ("/share/shareTzzy".equals(path)) {
            JSONObject page = data.getJSONObject("pages").getJSONObject("tzzy");
            sendPage(ex, str(page, "title"), paragraphs(page), "");
            return;
        }
        if (!path.startsWith("/doctor/")) {
            notFound(ex);
            return;
        }
        String p = path.substring("/doctor".length());
        if (p.startsWith("/web/temp/") && p.endsWith(".html")) {
            articlePage(ex, p.substring("/web/temp/".length(), p.length() - ".html".length()));
            return;
        }
        if (p.startsWith("/web/")) {
            file(ex, p.substring("/web".length()));
            return;
        }
        if ("/link".equals(p)) {
            linkPage(ex, str(params, "url"));
            return;
        }
        if ("/before/challenge.jsp".equals(p)) {
            JSONObject page = data.getJSONObject("pages").getJSONObject("challenge");
            String root = "http://" + host(ex);
            sendPage(ex, str(page, "title"), paragraphs(page),
                    "<p><a href=\"" + root + "/share/shareTzzy\">" + esc(str(page, "share")) + "</a></p>");
            return;
        }
        if ("/before/pub_suggest.html".equals(p)) {
            JSONObject page = data.getJSONObject("pages").getJSONObject("suggest");
            sendPage(ex, str(page, "title"), paragraphs(page), "");
            return;
        }
        if ("/global/images/banner3.jpg".equals(p)) {
            file(ex, p);
            return;
        }
        Object answer;
        try {
            switch (p) {
                case "/frontServer":
                    answer = frontServer(str(params, "busiCode"), str(params, "pId"), str(params, "typeId"), params);
                    break;
                case "/checkLogin.json":
                    answer = login(params);
                    break;
                case "/findUserMsg.json":
                    answer = userJson(findUser(str(params, "sysUserId")));
                    break;
                case "/editUserMsg.json":
                    answer = editUser(params);
                    break;
                case "/uploadFile":
                    answer = upload(files.get("file"));
                    break;
                case "/updateUserPwd.json":
                    answer = updatePassword(params);
                    break;
                case "/checkMobile.json":
                    answer = checkMobile(params);
                    break;
                case "/feedback.json":
                    answer = addFeedback(params);
                    break;
                case "/sendComment.json":
                    answer = sendComment(params);
                    break;
                case "/commentList.json":
                    answer = commentList(params);
                    break;
                case "/getBannerList.json":
                    answer = banners();
                    break;
                default:
                    notFound(ex);
                    return;
            }
        } catch (Refusal r) {
            sendJson(ex, REFUSED, r.getMessage(), "");
            return;
        }
        sendJson(ex, SUCCESS, "操作成功", answer);
    }

    private Object frontServer(String busiCode, String pId, String typeId, Map<String, String> params)
            throws Refusal {
        switch (busiCode) {
            case "020010001":
                return "1".equals(typeId) ? neijingGroups(pId) : neijingChapters(pId);
            case "020010002":
                return shanghanlunCatalogue(pId);
            case "020010052":
                return articles(pId);
            case "020010022":
                return jsonList(formulaDetail(pId));
            case "020010032":
                return jsonList(herbDetail(pId));
            case "020010011":
                return ziliaoChapters(pId, typeId);
            case "020010099":
                return books(pId);
            case "020010077":
                return yougan(pId);
            case "020010003":
                return filter(list("wenbingtiaobian"), pId, "wId", "wName", "typeSts", "clickSts", "pId");
            case "020010004":
                return filter(list("sishengxinyuan"), pId, "sId", "sName", "typeSts", "pId");
            case "020010007":
                return filter(list("sixiaojingdian"), pId, "sId", "sName", "typeSts", "clickSts", "pId");
            case "020010006":
                return zhenjiuCatalogue(pId);
            case "020010016":
                return jsonList(meridianDetail(pId));
            case "020010026":
                return jsonList(pointDetail(pId));
            case "020010005":
                return fangyaoCatalogue(pId);
            case "020010036":
                return shennong();
            case "020010015":
                return jsonList(pick(fangyaoChild("1", typeId), "zyNature", "zyChannels", "zyFun", "zyIndication",
                        "zyLevel", "zyTaboo", "zySts").fluentPut("zyId", typeId));
            case "020010025":
                return jsonList(pick(fangyaoChild("2", typeId), "ydFun", "ydWyFun", "ydUsage").fluentPut("ydId",
                        typeId));
            case "020010035":
                return jsonList(pick(fangyaoChild("3", pId), "fjFrom", "fjEffect", "fjIndication", "fjSymptom",
                        "fjSong", "fjBeginning").fluentPut("fjId", pId));
            case "020010042":
                return shanghanlunSearch(keyword(typeId));
            case "020010045":
                return fangyaoSearch(keyword(typeId));
            case "020010046":
                return zhenjiuSearch(keyword(typeId));
            case "020010067":
                return commonSearch(keyword(typeId));
            case "SYSUserLogNew":
                return signup(params);
            default:
                throw new Refusal("未知的业务代码 " + busiCode);
        }
    }

    /************ 内经 ************/

    private JSONArray neijingChapters(String pId) {
        return filter(arr(data.getJSONObject("neijing"), "chapters"), pId, "njId", "njName", "pId");
    }

    private JSONArray neijingGroups(String pId) {
        JSONArray result = new JSONArray();
        JSONArray chapters = arr(data.getJSONObject("neijing"), "chapters");
        for (Object o : arr(data.getJSONObject("neijing"), "groups")) {
            JSONObject group = (JSONObject) o;
            if (!pId.equals(str(group, "pId"))) {
                continue;
            }
            JSONArray detail = new JSONArray();
            List<String> ids = new ArrayList<>();
            for (Object id : arr(group, "children")) {
                ids.add(String.valueOf(id));
                detail.add(pick(byId(chapters, "njId", String.valueOf(id)), "njId", "njName", "pId"));
            }
            JSONObject g = pick(group, "njbbId", "njbbName", "pId");
            g.put("childrenId", String.join("-", ids));
            g.put("njbbDetail", detail);
            result.add(g);
        }
        return result;
    }

    /************ 伤寒论 ************/

    private JSONObject shanghanlun() {
        return data.getJSONObject("shanghanlun");
    }

    private JSONArray shanghanlunCatalogue(String pId) {
        JSONObject shl = shanghanlun();
        switch (pId) {
            case "1":
                return withField(filter(arr(shl, "yuanwen"), null, "sId", "name"), "pId", pId);
            case "4":
                return withField(filter(arr(shl.getJSONObject("tiaowen"), "chapters"), null, "sId", "name"), "pId", pId);
            case "2":
                return groups(arr(shl, "fangjiGroups"), arr(shl, "formulas"), "fjName", pId);
            case "3":
                return groups(arr(shl, "yaoweiGroups"), arr(shl, "herbs"), "name", pId);
            default:
                return new JSONArray();
        }
    }

    /** 方剂、药味分组：{sId, name, shllist: [{sId, name}]} */
    private JSONArray groups(JSONArray groups, JSONArray items, String nameField, String pId) {
        JSONArray result = new JSONArray();
        for (Object o : groups) {
            JSONObject group = (JSONObject) o;
            JSONArray children = new JSONArray();
            for (Object id : arr(group, "children")) {
                JSONObject item = byId(items, "id", String.valueOf(id));
                JSONObject child = new JSONObject(true);
                child.put("sId", item.get("id"));
                child.put("name", item.get(nameField));
                child.put("pId", group.get("name"));
                children.add(child);
            }
            JSONObject g = pick(group, "sId", "name");
            g.put("pId", pId);
            g.put("shllist", children);
            result.add(g);
        }
        return result;
    }

    /** 条文 1..398，按章节顺序；没写出正文的按 tiaowen.rule 生成 */
    private List<JSONObject> allArticles() {
        JSONObject tiaowen = shanghanlun().getJSONObject("tiaowen");
        JSONObject texts = tiaowen.getJSONObject("texts");
        List<JSONObject> result = new ArrayList<>();
        int n = 0;
        for (Object o : arr(tiaowen, "chapters")) {
            JSONObject chapter = (JSONObject) o;
            for (int i = 0; i < chapter.getIntValue("count"); i++) {
                n++;
                String text = texts.getString(String.valueOf(n));
                JSONObject article = new JSONObject(true);
                article.put("fjContent", "第" + n + "条　" + (text != null ? text : str(chapter, "name") + "条文（示例）"));
                article.put("pId", str(chapter, "sId"));
                article.put("number", n);
                result.add(article);
            }
        }
        return result;
    }

    private JSONArray articles(String chapterId) {
        JSONArray result = new JSONArray();
        for (JSONObject article : allArticles()) {
            if (chapterId.equals(article.getString("pId"))) {
                result.add(pick(article, "fjContent", "pId"));
            }
        }
        return result;
    }

    private JSONObject formulaDetail(String id) throws Refusal {
        JSONObject formula = byId(arr(shanghanlun(), "formulas"), "id", id);
        if (formula == null) {
            throw new Refusal("没有找到该方剂");
        }
        List<JSONObject> all = allArticles();
        JSONArray article = new JSONArray();
        for (Object n : arr(formula, "articles")) {
            article.add(pick(all.get(toInt(String.valueOf(n)) - 1), "fjContent"));
        }
        JSONObject vo = pick(formula, "fjName", "fjForm", "fjDosage");
        vo.put("fjPid", id);
        vo.put("pId", id);
        vo.put("fjArticle", article);
        return vo;
    }

    private JSONObject herbDetail(String id) throws Refusal {
        JSONObject herb = byId(arr(shanghanlun(), "herbs"), "id", id);
        if (herb == null) {
            throw new Refusal("没有找到该药味");
        }
        JSONArray used = new JSONArray();
        for (Object o : arr(shanghanlun(), "formulas")) {
            JSONObject formula = (JSONObject) o;
            if (arr(formula, "herbs").contains(herb.get("id"))) {
                JSONObject f = pick(formula, "fjName", "fjForm", "fjDosage");
                f.put("fjPid", formula.get("id"));
                f.put("pId", id);
                used.add(f);
            }
        }
        JSONObject vo = pick(herb, "name", "ywEffect", "ywTaste", "ywMeridian", "ywFun", "ywIndication",
                "ywConsumption", "ywTaboo");
        vo.put("pId", id);
        vo.put("shFjList", used);
        return vo;
    }

    private JSONObject shanghanlunSearch(String keyword) {
        JSONArray shlList = new JSONArray();
        JSONArray shlTwList = new JSONArray();
        if (!keyword.isEmpty()) {
            for (Object o : arr(shanghanlun(), "yuanwen")) {
                if (matches((JSONObject) o, keyword)) {
                    shlList.add(searchHit((JSONObject) o, "sId", "name", "sh_1"));
                }
            }
            for (Object o : arr(shanghanlun(), "formulas")) {
                if (matches((JSONObject) o, keyword)) {
                    shlList.add(searchHit((JSONObject) o, "id", "fjName", "sh_2"));
                }
            }
            for (Object o : arr(shanghanlun(), "herbs")) {
                if (matches((JSONObject) o, keyword)) {
                    shlList.add(searchHit((JSONObject) o, "id", "name", "sh_3"));
                }
            }
            for (JSONObject article : allArticles()) {
                if (article.getString("fjContent").contains(keyword)) {
                    shlTwList.add(pick(article, "fjContent", "pId"));
                }
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("shlList", shlList);
        result.put("shlTwList", shlTwList);
        return result;
    }

    private static JSONObject searchHit(JSONObject o, String idField, String nameField, String typeId) {
        JSONObject hit = new JSONObject(true);
        hit.put("sId", o.get(idField));
        hit.put("name", o.get(nameField));
        hit.put("typeId", typeId);
        return hit;
    }

    /************ 资料、有感、评论 ************/

    private JSONArray books(String section) {
        JSONArray result = new JSONArray();
        for (Object o : arr(data.getJSONObject("ziliao"), "books")) {
            JSONObject book = (JSONObject) o;
            if (arr(book, "sections").contains(section)) {
                result.add(pick(book, "bookId", "bookName").fluentPut("pId", section));
            }
        }
        return result;
    }

    private JSONArray ziliaoChapters(String pId, String bookId) {
        JSONArray result = new JSONArray();
        for (Object o : arr(data.getJSONObject("ziliao"), "chapters")) {
            JSONObject chapter = (JSONObject) o;
            if (pId.equals(str(chapter, "pId")) && bookId.equals(str(chapter, "bookId"))) {
                JSONObject vo = pick(chapter, "jId", "jkTitle");
                vo.put("pId", toInt(pId));
                vo.put("typeId", bookId);
                result.add(vo);
            }
        }
        return result;
    }

    private static final String[] YOUGAN_FIELDS = {"yId", "ygTitle", "ygInfo", "ygTitImg", "ygTop", "ygIsBanner",
            "ygCreateTime", "ygCategory", "ygSts", "ygSendUser"};

    /** 一个分类的文章：置顶的在前，其余新的在前 */
    private JSONArray yougan(String section) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list("yougan")) {
            if (section.equals(str((JSONObject) o, "pId"))) {
                found.add(pick((JSONObject) o, YOUGAN_FIELDS));
            }
        }
        found.sort(Comparator.comparing((JSONObject y) -> !"1".equals(y.getString("ygTop")))
                .thenComparing(y -> y.getString("ygCreateTime"), Comparator.reverseOrder()));
        return new JSONArray(new ArrayList<>(found));
    }

    private JSONArray banners() {
        JSONArray result = new JSONArray();
        for (Object o : list("yougan")) {
            JSONObject y = (JSONObject) o;
            if ("1".equals(str(y, "ygIsBanner"))) {
                JSONObject banner = new JSONObject(true);
                for (String field : YOUGAN_FIELDS) {
                    banner.put(field, str(y, field));
                }
                result.add(banner);
            }
        }
        return result;
    }

    private JSONObject addComment(String arId, String sysUserId, String content, String createTime) {
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", String.valueOf(++lastCommentId));
        comment.put("articleId", arId);
        comment.put("sysUserId", sysUserId);
        comment.put("content", content);
        comment.put("createTime", createTime);
        comments.add(comment);
        return comment;
    }

    private JSONObject sendComment(Map<String, String> params) throws Refusal {
        String arId = str(params, "arId");
        if (byId(list("yougan"), "yId", arId) == null) {
            throw new Refusal("文章不存在");
        }
        if (!users.containsKey(str(params, "sysUserId"))) {
            throw new Refusal("请先登录");
        }
        if (str(params, "content").trim().isEmpty()) {
            throw new Refusal("请输入评论内容");
        }
        return commentVO(addComment(arId, str(params, "sysUserId"), str(params, "content"), now()));
    }

    /** 一篇文章的评论，新的在前；文章 id 可用 arId、yId 或 articleId 传来 */
    private JSONArray commentList(Map<String, String> params) {
        String arId = str(params, "arId");
        for (String name : new String[] {"yId", "articleId"}) {
            if (arId.isEmpty()) {
                arId = str(params, name);
            }
        }
        JSONArray result = new JSONArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (arId.equals(comments.get(i).getString("articleId"))) {
                result.add(commentVO(comments.get(i)));
            }
        }
        return result;
    }

    private JSONObject commentVO(JSONObject comment) {
        JSONObject vo = pick(comment, "commentId", "articleId", "sysUserId", "content", "createTime");
        JSONObject user = users.get(comment.getString("sysUserId"));
        JSONObject article = byId(list("yougan"), "yId", comment.getString("articleId"));
        vo.put("headPic", user == null ? "" : user.getString("headPic"));
        vo.put("sysUserName", user == null ? "" : user.getString("userName"));
        vo.put("title", str(article, "ygTitle"));
        vo.put("articleTime", str(article, "ygCreateTime"));
        return vo;
    }

    /************ 温病、四圣、四小经典、针灸 ************/

    private JSONObject zhenjiu() {
        return data.getJSONObject("zhenjiu");
    }

    private JSONArray zhenjiuCatalogue(String pId) {
        if (!"1".equals(pId)) {
            return withField(filter(arr(zhenjiu().getJSONObject("lists"), pId), null, "zId", "name"), "pId", pId);
        }
        JSONArray result = new JSONArray();
        for (Object o : arr(zhenjiu(), "meridians")) {
            JSONObject meridian = (JSONObject) o;
            JSONObject m = pick(meridian, "zId", "name");
            m.put("pId", pId);
            m.put("zjjxlist", withField(filter(arr(meridian, "points"), null, "zId", "name"), "pId",
                    str(meridian, "name")));
            result.add(m);
        }
        return result;
    }

    private JSONObject meridianDetail(String zId) throws Refusal {
        JSONObject meridian = byId(arr(zhenjiu(), "meridians"), "zId", zId);
        if (meridian == null) {
            throw new Refusal("没有找到该经脉");
        }
        JSONObject vo = pick(meridian, "zjMeridians", "zjSymptom");
        vo.put("zjName", meridian.get("name"));
        vo.put("pId", zId);
        return vo;
    }

    private JSONObject pointDetail(String zId) throws Refusal {
        for (Object o : arr(zhenjiu(), "meridians")) {
            JSONObject point = byId(arr((JSONObject) o, "points"), "zId", zId);
            if (point != null) {
                JSONObject vo = pick(point, "zjFixed", "zjAnatomy", "zjFun", "zjCollocation", "zjMethod");
                vo.put("zjName", point.get("name"));
                vo.put("pId", zId);
                return vo;
            }
        }
        throw new Refusal("没有找到该穴位");
    }

    /** 经脉 zj_10（pId "-1"），穴位 zj_1（pId 为所属经脉 zId），特定穴 zj_2，歌诀 zj_3 */
    private JSONArray zhenjiuSearch(String keyword) {
        JSONArray result = new JSONArray();
        if (keyword.isEmpty()) {
            return result;
        }
        for (Object o : arr(zhenjiu(), "meridians")) {
            JSONObject meridian = (JSONObject) o;
            JSONObject own = pick(meridian, "name", "zjMeridians", "zjSymptom");
            if (matches(own, keyword)) {
                result.add(zhenjiuHit(meridian, "-1", "zj_10"));
            }
            for (Object p : arr(meridian, "points")) {
                if (matches((JSONObject) p, keyword)) {
                    result.add(zhenjiuHit((JSONObject) p, str(meridian, "zId"), "zj_1"));
                }
            }
        }
        for (String list : new String[] {"2", "3"}) {
            for (Object o : arr(zhenjiu().getJSONObject("lists"), list)) {
                if (matches((JSONObject) o, keyword)) {
                    result.add(zhenjiuHit((JSONObject) o, list, "zj_" + list));
                }
            }
        }
        return result;
    }

    private static JSONObject zhenjiuHit(JSONObject o, String pId, String typeId) {
        JSONObject hit = pick(o, "zId", "name");
        hit.put("pId", pId);
        hit.put("typeId", typeId);
        return hit;
    }

    /************ 方药 ************/

    private JSONArray fangyaoCatalogue(String pId) {
        JSONArray result = new JSONArray();
        for (Object o : arr(data.getJSONObject("fangyao"), "groups")) {
            JSONObject group = (JSONObject) o;
            if (!pId.equals(str(group, "pId"))) {
                continue;
            }
            JSONArray children = new JSONArray();
            for (Object c : arr(group, "children")) {
                JSONObject child = pick((JSONObject) c, "fyId", "fyName");
                child.put("fyParentId", group.get("fyId"));
                child.put("pId", pId);
                child.put("typeId", "fy_" + pId);
                children.add(child);
            }
            JSONObject g = pick(group, "fyId", "fyName", "pId");
            g.put("fyParentId", -1);
            g.put("fyChildren", children);
            result.add(g);
        }
        return result;
    }

    /** 中药（pId "1"）、药对（"2"）或方剂（"3"）的一项 */
    private JSONObject fangyaoChild(String pId, String fyId) throws Refusal {
        for (Object o : arr(data.getJSONObject("fangyao"), "groups")) {
            JSONObject group = (JSONObject) o;
            JSONObject child = byId(arr(group, "children"), "fyId", fyId);
            if (pId.equals(str(group, "pId")) && child != null) {
                return child;
            }
        }
        throw new Refusal("没有找到该条目");
    }

    private JSONArray shennong() {
        JSONArray result = new JSONArray();
        for (Object o : arr(data.getJSONObject("fangyao"), "shennong")) {
            JSONObject top = (JSONObject) o;
            JSONArray children = new JSONArray();
            for (Object c : arr(top, "children")) {
                JSONObject child = pick((JSONObject) c, "snId", "snTitle");
                child.put("pId", top.get("snId"));
                child.put("children", 0);
                child.put("childrenList", new JSONArray());
                children.add(child);
            }
            JSONObject t = pick(top, "snId", "snTitle");
            t.put("pId", -1);
            t.put("children", children.size());
            t.put("childrenList", children);
            result.add(t);
        }
        return result;
    }

    private JSONArray fangyaoSearch(String keyword) {
        JSONArray result = new JSONArray();
        if (keyword.isEmpty()) {
            return result;
        }
        for (Object o : arr(data.getJSONObject("fangyao"), "groups")) {
            JSONObject group = (JSONObject) o;
            for (Object c : arr(group, "children")) {
                if (matches((JSONObject) c, keyword)) {
                    JSONObject hit = pick((JSONObject) c, "fyId", "fyName");
                    hit.put("fyParentId", group.get("fyId"));
                    hit.put("pId", str(group, "pId"));
                    hit.put("typeId", "fy_" + str(group, "pId"));
                    result.add(hit);
                }
            }
        }
        return result;
    }

    /** 分组：sId "0" 方药（fyList），"1" 针灸（zjList）；没有结果的组不给 */
    private JSONArray commonSearch(String keyword) {
        JSONArray result = new JSONArray();
        JSONArray fy = fangyaoSearch(keyword);
        if (!fy.isEmpty()) {
            JSONObject group = new JSONObject(true);
            group.put("sId", "0");
            group.put("sName", "方药");
            group.put("fyList", fy);
            result.add(group);
        }
        JSONArray zj = zhenjiuSearch(keyword);
        if (!zj.isEmpty()) {
            JSONObject group = new JSONObject(true);
            group.put("sId", "1");
            group.put("sName", "针灸");
            group.put("zjList", zj);
            result.add(group);
        }
        return result;
    }

    /************ 用户 ************/

    /** 拒绝：sts "0" 与 msg，其余字段为 "" */
    private static JSONObject refuse(String msg) {
        JSONObject vo = new JSONObject(true);
        for (String field : USER_FIELDS) {
            vo.put(field, "");
        }
        vo.put("sts", "0");
        vo.put("msg", msg);
        return vo;
    }

    private static JSONObject userJson(JSONObject user) {
        JSONObject vo = new JSONObject(true);
        for (String field : USER_FIELDS) {
            vo.put(field, str(user, field));
        }
        vo.put("sts", "1");
        vo.put("msg", "");
        return vo;
    }

    private JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject findUser(String sysUserId) throws Refusal {
        JSONObject user = users.get(sysUserId);
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        return user;
    }

    private JSONObject signup(Map<String, String> params) {
        String mobile = str(params, "mobile");
        if (mobile.isEmpty() || str(params, "password").isEmpty()) {
            return refuse("请输入手机号和密码");
        }
        if (str(params, "captcha").isEmpty()) {
            return refuse("请输入验证码");
        }
        if (userByMobile(mobile) != null) {
            return refuse("该手机号已注册");
        }
        JSONObject user = new JSONObject(true);
        for (String field : USER_FIELDS) {
            user.put(field, "");
        }
        user.put("sysUserId", String.valueOf(++lastUserId));
        user.put("mobile", mobile);
        user.put("password", str(params, "password"));
        user.put("userName", mobile);
        user.put("regDate", now());
        users.put(user.getString("sysUserId"), user);
        return userJson(user);
    }

    private JSONObject login(Map<String, String> params) {
        JSONObject user = userByMobile(str(params, "mobile"));
        if (user == null) {
            return refuse("该手机号未注册");
        }
        if (!user.getString("password").equals(str(params, "password"))) {
            return refuse("密码错误");
        }
        return userJson(user);
    }

    private JSONObject checkMobile(Map<String, String> params) {
        JSONObject user = userByMobile(str(params, "mobile"));
        return user == null ? refuse("该手机号未注册") : userJson(user);
    }

    /** oldPwd 为空时是找回密码，不核对旧密码 */
    private JSONObject updatePassword(Map<String, String> params) {
        JSONObject user = userByMobile(str(params, "mobile"));
        if (user == null) {
            return refuse("该手机号未注册");
        }
        String oldPwd = str(params, "oldPwd");
        if (!oldPwd.isEmpty() && !oldPwd.equals(user.getString("password"))) {
            return refuse("旧密码错误");
        }
        if (str(params, "password").isEmpty()) {
            return refuse("请输入新密码");
        }
        user.put("password", str(params, "password"));
        return userJson(user);
    }

    private JSONObject editUser(Map<String, String> params) throws Refusal {
        JSONObject user = findUser(str(params, "sysUserId"));
        for (String field : new String[] {"email", "qq", "userName", "headPic"}) {
            if (params.containsKey(field)) {
                user.put(field, params.get(field));
            }
        }
        return userJson(user);
    }

    private JSONObject upload(Upload file) throws Refusal, IOException {
        if (file == null || file.content.length == 0) {
            throw new Refusal("没有收到文件");
        }
        String name = file.fileName == null ? "" : file.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "") : "";
        String path = "/upload/" + (++lastUpload) + (ext.isEmpty() ? ".jpg" : "." + ext);
        File target = new File(uploads, path);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), file.content);
        JSONObject result = new JSONObject();
        result.put("url", path);
        return result;
    }

    private JSONObject addFeedback(Map<String, String> params) throws Refusal {
        if (str(params, "content").trim().isEmpty()) {
            throw new Refusal("请输入反馈内容");
        }
        JSONObject item = new JSONObject(true);
        item.put("content", str(params, "content"));
        item.put("userName", str(params, "userName"));
        item.put("mobile", str(params, "mobile"));
        item.put("createTime", now());
        feedback.add(item);
        return item;
    }

    /************ 网页与图片 ************/

    private void articlePage(HttpExchange ex, String yId) throws IOException {
        JSONObject article = byId(list("yougan"), "yId", yId);
        if (article == null) {
            notFound(ex);
            return;
        }
        String head = "<p class=\"meta\">" + esc(str(article, "ygSendUser")) + "　" + esc(str(article, "ygCreateTime"))
                + "</p><p><img src=\"/doctor/web" + esc(str(article, "ygTitImg")) + "\" alt=\"\"></p>";
        sendPage(ex, str(article, "ygTitle"), head + paragraphs(article), "");
    }

    /** /doctor/link?url=<key>：jklv_<jId> 为资料章节，其余为各书的条目或 pages.links 中的页面 */
    private void linkPage(HttpExchange ex, String key) throws IOException {
        JSONObject page = data.getJSONObject("pages").getJSONObject("links").getJSONObject(key);
        String title = page == null ? null : str(page, "title");
        int cut = key.lastIndexOf('_');
        String prefix = cut < 0 ? "" : key.substring(0, cut);
        String id = key.substring(cut + 1);
        JSONObject entry = null;
        if (page == null) {
            switch (prefix) {
                case "jklv":
                    entry = byId(arr(data.getJSONObject("ziliao"), "chapters"), "jId", id);
                    title = str(entry, "jkTitle");
                    break;
                case "nj":
                    entry = byId(arr(data.getJSONObject("neijing"), "chapters"), "njId", id);
                    title = str(entry, "njName");
                    break;
                case "shl":
                    entry = byId(arr(shanghanlun(), "yuanwen"), "sId", id);
                    title = str(entry, "name");
                    if (entry == null) {
                        entry = tiaowenPage(id);
                        title = str(entry, "name");
                    }
                    break;
                case "wbtb":
                    entry = byId(list("wenbingtiaobian"), "wId", id);
                    title = str(entry, "wName");
                    break;
                case "ssxy":
                    entry = byId(list("sishengxinyuan"), "sId", id);
                    title = str(entry, "sName");
                    break;
                case "sxjd":
                    entry = byId(list("sixiaojingdian"), "sId", id);
                    title = str(entry, "sName");
                    break;
                case "zj":
                    for (String list : new String[] {"2", "3"}) {
                        if (entry == null) {
                            entry = byId(arr(zhenjiu().getJSONObject("lists"), list), "zId", id);
                        }
                    }
                    title = str(entry, "name");
                    break;
                case "sn":
                    for (Object o : arr(data.getJSONObject("fangyao"), "shennong")) {
                        JSONObject top = (JSONObject) o;
                        JSONObject child = byId(arr(top, "children"), "snId", id);
                        if (entry == null) {
                            entry = id.equals(str(top, "snId")) ? top : child;
                        }
                    }
                    title = str(entry, "snTitle");
                    break;
                default:
                    break;
            }
            page = entry;
        }
        if (page == null) {
            notFound(ex);
            return;
        }
        sendPage(ex, title, paragraphs(page), "");
    }

    /** 条文章节的分享页：章名与其全部条文 */
    private JSONObject tiaowenPage(String chapterId) {
        JSONObject chapter = byId(arr(shanghanlun().getJSONObject("tiaowen"), "chapters"), "sId", chapterId);
        if (chapter == null) {
            return null;
        }
        JSONArray text = new JSONArray();
        for (Object o : articles(chapterId)) {
            text.add(((JSONObject) o).getString("fjContent"));
        }
        return new JSONObject(true).fluentPut("name", chapter.get("name")).fluentPut("text", text);
    }

    /** 上传的文件，或为数据中提到的图片生成的纯色图 */
    private void file(HttpExchange ex, String path) throws IOException {
        if (path.contains("..")) {
            notFound(ex);
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = "png".equals(ext) ? "image/png" : "gif".equals(ext) ? "image/gif" : "image/jpeg";
        File stored = new File(uploads, path);
        if (stored.isFile()) {
            send(ex, 200, type, Files.readAllBytes(stored.toPath()));
        } else if (images.contains(path)) {
            send(ex, 200, "png".equals(ext) ? "image/png" : "image/jpeg", placeholder(path, "png".equals(ext)));
        } else {
            notFound(ex);
        }
    }

    /** 160x120 的纯色图，颜色由路径决定 */
    private static byte[] placeholder(String path, boolean png) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int h = path.hashCode();
        Color color = new Color(120 + (h & 0x7f), 120 + ((h >> 8) & 0x7f), 120 + ((h >> 16) & 0x7f));
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, png ? "png" : "jpeg", out);
        return out.toByteArray();
    }

    private static String paragraphs(JSONObject o) {
        StringBuilder sb = new StringBuilder();
        for (Object line : arr(o, "text")) {
            sb.append("<p>").append(esc(String.valueOf(line))).append("</p>\n");
        }
        return sb.toString();
    }

    private static void sendPage(HttpExchange ex, String title, String body, String tail) throws IOException {
        String html = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + esc(title)
                + "</title>\n</head>\n<body>\n<h3>" + esc(title) + "</h3>\n" + body + tail + "\n</body>\n</html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
    }

    /************ 读写 ************/

    private static void sendJson(HttpExchange ex, String code, String info, Object data) throws IOException {
        JSONObject envelope = new JSONObject(true);
        envelope.put("returnCode", code);
        envelope.put("returnInfo", info);
        envelope.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** 表单（urlencoded、multipart 或 JSON）读入 params，文件读入 files */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Upload> files)
            throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            parseMultipart(body, boundary, params, files);
        } else if (type.startsWith("application/json")) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : json.entrySet()) {
                params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** ISO-8859-1 把每个字节对应成一个字符，所以字符串中的位置就是字节的位置 */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, Upload> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = s.indexOf(delimiter);
        while (pos >= 0) {
            pos += delimiter.length();
            if (s.startsWith("--", pos)) {
                break;
            }
            int headerStart = s.indexOf("\r\n", pos) + 2;
            int headerEnd = s.indexOf("\r\n\r\n", headerStart);
            int next = s.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = s.substring(headerStart, headerEnd);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                Upload upload = new Upload();
                upload.fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                upload.content = content;
                files.put(name, upload);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        String mark = " " + key + "=\"";
        int start = headers.indexOf(mark);
        if (start < 0) {
            mark = ";" + key + "=\"";
            start = headers.indexOf(mark);
        }
        if (start < 0) {
            return null;
        }
        start += mark.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    /************ 数据 ************/

    private JSONArray list(String name) {
        return arr(data, name);
    }

    private static JSONArray arr(JSONObject o, String name) {
        JSONArray a = o == null ? null : o.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject byId(JSONArray list, String field, String id) {
        for (Object o : list) {
            if (id.equals(str((JSONObject) o, field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 只取给定字段（保持数据中的类型） */
    private static JSONObject pick(JSONObject o, String... fields) {
        JSONObject result = new JSONObject(true);
        for (String field : fields) {
            if (o.containsKey(field)) {
                result.put(field, o.get(field));
            }
        }
        return result;
    }

    /** pId 为 null 时不过滤 */
    private static JSONArray filter(JSONArray list, String pId, String... fields) {
        JSONArray result = new JSONArray();
        for (Object o : list) {
            if (pId == null || pId.equals(str((JSONObject) o, "pId"))) {
                result.add(pick((JSONObject) o, fields));
            }
        }
        return result;
    }

    private static JSONArray withField(JSONArray list, String field, String value) {
        for (Object o : list) {
            ((JSONObject) o).put(field, value);
        }
        return list;
    }

    private static JSONArray jsonList(JSONObject o) {
        JSONArray result = new JSONArray();
        result.add(o);
        return result;
    }

    /** 关键词在名称或正文（任一字符串字段、text 中任一段）中出现 */
    private static boolean matches(JSONObject o, String keyword) {
        for (Object value : o.values()) {
            if (value instanceof String && ((String) value).contains(keyword)) {
                return true;
            }
            if (value instanceof JSONArray) {
                for (Object line : (JSONArray) value) {
                    if (line instanceof String && ((String) line).contains(keyword)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 客户端给关键词加了双引号 */
    private static String keyword(String typeId) {
        String k = typeId.trim();
        if (k.length() >= 2 && k.startsWith("\"") && k.endsWith("\"")) {
            k = k.substring(1, k.length() - 1);
        }
        return k.trim();
    }

    private static String str(JSONObject o, String field) {
        Object v = o == null ? null : o.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    private static String str(Map<String, String> params, String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
