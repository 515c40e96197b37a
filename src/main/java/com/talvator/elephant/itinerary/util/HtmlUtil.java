/*
 * Rewrites HTML strings with htmlparser: scales img tags to the screen width, shrinks the font of
 * links whose tag text holds a URL scheme, and removes p tags whose innermost nodes are not text.
 * Each rewriting method first parses the source and reserializes every top-level node, so
 * replacements run against the parser's own output, then parses the source again to find the tags
 * to change. Each change swaps a tag's old HTML for the new with String.replace, which rewrites
 * every identical occurrence.
 */
package com.talvator.elephant.itinerary.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvator.elephant.itinerary.config.AppConstant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.ParagraphTag;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;

/**
 * html操作帮助类
 */
public class HtmlUtil {

    /**
     * Matches an http, ftp or https scheme followed by ://; the host group may repeat zero times,
     * so the scheme alone is enough for find() to succeed.
     */
    private final static String check = "((http|ftp|https)://)([a-zA-Z0-9_-]+\\.)*";

    /**
     * 图片大小
     */
    private final static int DEFAULT_WIDTH = 100;
    private final static int DEFAULT_HEIGHT = 100;
    /**
     * Width given to gif images, which keep this size instead of being stretched to the screen.
     */
    private final static int SMALL_WIDTH = 25;

    /**
     * 编码
     */
    private static final String CHARSET = "UTF-8";

    public static String changeImgSrc(Context context, String source) {
        // Reserves 150 px of the screen width for the three-argument overload.
        return changeImgSrc(context, source, 150);
    }

    /**
     * 调整html中的图片大小
     *
     * @param context  上下文
     * @param source   源文件内容
     * @param padding  用于适配的padding值
     * @return
     */
    public static String changeImgSrc(Context context, String source, int padding) {
        // Stays null if parsing fails before the source is reserialized; after that, a failure
        // returns the string with whatever replacements were already made.
        String resultstr = null;

        try {
            // Three parsers over the same source: strParser builds the working string, nodeParser
            // supplies each img as first parsed, and parser is rebuilt from the working string
            // after every replacement.
            Parser parser = Parser.createParser(source, CHARSET);
            Parser strParser = Parser.createParser(source, CHARSET);
            Parser nodeParser = Parser.createParser(source, CHARSET);

            NodeList resultNode = new NodeList();
            NodeIterator i = strParser.elements();
            while (i.hasMoreNodes()) {
                Node n = i.nextNode();
                resultNode.add(n);
            }
            resultstr = resultNode.toHtml();

            NodeFilter nodeFilter = new TagNameFilter("img");
            NodeList imgNodes = nodeParser.extractAllNodesThatMatch(nodeFilter);
            if (imgNodes != null && imgNodes.size() > 0) {
                for (int j = 0; j < imgNodes.size(); j++) {
                    // 获取输出的每一个img节点
                    Node nodeOut = imgNodes.elementAt(j);

                    // Reparses the working string on each pass; only the entry at index j is
                    // changed, and its attributes are set on this fresh copy.
                    NodeList imgNodelists = parser.extractAllNodesThatMatch(nodeFilter);

                    //对每一个img节点调整宽高并替换
                    if (imgNodelists != null && imgNodelists.size() > 0) {
                        for (int i2 = 0; i2 < imgNodelists.size(); i2++) {
                            if (i2 == j) {
                                ImageTag imgTag = (ImageTag) imgNodelists.elementAt(i2);

                                int height = 0; //高度，只在宽高都存在时取值
                                int width = 0; //宽度

                                //宽高存在
                                if (null != imgTag.getAttribute("width") && null != imgTag.getAttribute("height")) {
                                    // Both attributes must be plain integers; a value such as
                                    // 100px makes parseInt throw, which ends processing with the
                                    // string as it stands.
                                    width = Integer.parseInt(imgTag.getAttribute("width"));
                                    height = Integer.parseInt(imgTag.getAttribute("height"));
                                } else { //宽高不存在
                                    // 获取style属性
                                    String style = imgTag.getAttribute("style");
                                    if (!TextUtils.isEmpty(style)) {
                                        if (style.contains("width") && style.contains("height")) {
                                            width = DEFAULT_WIDTH;

                                        } else { //不存在则进行适配
                                            width = DEFAULT_WIDTH;
                                        }
                                    } else { //style为空，进行适配
                                        width = DEFAULT_WIDTH;
                                    }

                                    String src = imgTag.getAttribute("src");
                                    if (!TextUtils.isEmpty(src) && src.endsWith(".gif")) {
                                        // 处理gif图片，小尺寸比较适合
                                        width = SMALL_WIDTH; //25
                                    }
                                }

                                //最终宽度
                                int newWidth = DensityUtil.px2dip(context, AppConstant.getWidth_px(context) - padding);
                                int newHeight = 0;
                                if (height != 0) {
                                    // Keeps the image's aspect ratio at the new width, which is
                                    // the screen width minus padding converted from px to dp; e.g.
                                    // width 400 and height 300 give change 0.75, so a newWidth of
                                    // 320 yields newHeight 240.
                                    float change = (float) height / width;
                                    //按比例计算高度，newWidth已是dp值
                                    newHeight = (int) (newWidth * change);

                                    imgTag.setAttribute("width", newWidth + "px");
                                    imgTag.setAttribute("height", newHeight + "px");
                                } else {
                                    // gif小尺寸图片处理
                                    if (width == SMALL_WIDTH) {
                                        // Only gif images lacking either size attribute reach
                                        // width 25, so they keep 25 px rather than the screen
                                        // width.
                                        newWidth = SMALL_WIDTH;
                                    }
                                    imgTag.setAttribute("width", newWidth + "px");
                                }

                                // The img as first parsed is the text searched for, and the
                                // modified fresh copy is what replaces it.
                                String oldStr = nodeOut.toHtml();
                                String newStr = imgTag.toHtml();

                                resultstr = resultstr.replace(oldStr, newStr);

                                // Rebuilt so the next pass sees the img tags of the updated
                                // string.
                                parser = Parser.createParser(resultstr, CHARSET);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultstr;
    }

    /**
     * Gives each a tag whose tag text contains an http, ftp or https scheme an 8 px font; failures
     * are printed, and the string built so far, or null, is returned.
     */
    public static String adaptive(String source) {
        String resultstr = null;
        try {
            Parser strParser = Parser.createParser(source, CHARSET);
            Parser nodeParser = Parser.createParser(source, CHARSET);
            NodeList resultNode = new NodeList();
            NodeIterator i = strParser.elements();
            while (i.hasMoreNodes()) {
                Node n = i.nextNode();
                resultNode.add(n);
            }
            resultstr = resultNode.toHtml();
            NodeFilter nodePFilter = new TagNameFilter("a");
            NodeList pNodes = nodeParser.extractAllNodesThatMatch(nodePFilter);
            if (pNodes != null && pNodes.size() > 0) {
                for (int j = 0; j < pNodes.size(); j++) {
                    // 获取输出的每一个a 节点
                    Tag nodeOut = (Tag) pNodes.elementAt(j);
                    // For a tag, getText is the text inside its angle brackets, so the scheme is
                    // found in attributes such as href, not in the link text.
                    String text = nodeOut.getText();

                    //对A链接文本进行超链接识别，识别到则压缩字体大小。
                    Pattern pattern = Pattern.compile(check);
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.find()) {
                        String oldStr = nodeOut.toHtml();
                        // setAttribute replaces any existing style on the tag, so earlier inline
                        // styles are dropped from the output.
                        nodeOut.setAttribute("style", "font-size :" + 8 + "px");
                        String newStr = nodeOut.toHtml();
                        resultstr = resultstr.replace(oldStr, newStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultstr;
    }

    /**
     * 去除代码段冗余的<p></p>标签
     *
     * @param context
     * @param source
     * @return
     */
    public static String removeEmptyPTag(Context context, String source) {
        // Collects the leaf nodes under p tags that have no children and are not text. It then
        // removes the p that holds each leaf from the HTML. Unlike the other methods, failures
        // are rethrown.
        try {
            Parser strParser = Parser.createParser(source, CHARSET);
            Parser filterParser = Parser.createParser(source, CHARSET);

            NodeIterator i = strParser.elements();
            NodeList resultNode = new NodeList();
            while (i.hasMoreNodes()) {
                Node n = i.nextNode();
                resultNode.add(n);
            }

            String resultstr = resultNode.toHtml();
            NodeFilter pFilter = new TagNameFilter("p");
            // Nested p tags match too, since extractAllNodesThatMatch searches the whole tree.
            NodeList pNodes = filterParser.extractAllNodesThatMatch(pFilter);
            // Example: <p><br></p> yields the br leaf, while <p>hello</p> yields nothing because
            // its only leaf is text.
            NodeList nodes = recurseNodes(pNodes);

            if (nodes != null && nodes.size() > 0) {
                for (int j = 0; j < nodes.size(); j++) {
                    Node node = nodes.elementAt(j);
                    // The p that holds the leaf (or the empty p itself); what encloses it stays.
                    Node fatherNode = recurseParentNode(node);

                    // Repeated identical paragraphs all go at the first match; later matches for
                    // them find nothing to replace.
                    String oldStr = fatherNode.toHtml();
                    String newStr = "";
                    resultstr = resultstr.replace(oldStr, newStr);
                }
            }

            return resultstr;

        } catch (Exception e) {
            throw new RuntimeException("解析html异常：" + e.toString());
        }
    }

    /**
     * 递归获取最底层不带TextNode的子节点集合
     *
     * @param nodeList
     * @return
     */
    private static NodeList recurseNodes(NodeList nodeList) {
        // Returns null for null or empty input. The leaves of the recursive calls are added to
        // this call's local result.
        NodeList result = null;
        if (null != nodeList && nodeList.size() > 0) {
            result = new NodeList();
            for (int j = 0; j < nodeList.size(); j++) {
                // A node with children is never collected itself; only its descendants can be.
                Node node = nodeList.elementAt(j);
                NodeList child = node.getChildren();
                if (null != child && child.size() > 0) {
                    NodeList sub = recurseNodes(child);
                    if (null != sub) {
                        result.add(sub);
                    }
                } else {
                    // 如果当前节点是文本则跳过
                    if (node instanceof Text) {

                    } else {
                        // An empty p with no children is collected as its own leaf, and
                        // recurseParentNode then returns that p.
                        result.add(node);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 递归查找父节点, 直到所在的p标签
     *
     * @param node
     * @return
     */
    private static Node recurseParentNode(Node node) {
        // Example: for a br inside a span inside a p, it climbs from br to span to p and returns
        // the p; a node with no p above it climbs to its top-level node.
        Node parent = node.getParent();
        // Climbs no further than the p that holds the node.
        return null != parent && !(node instanceof ParagraphTag) ? recurseParentNode(parent) : node;
    }
}
