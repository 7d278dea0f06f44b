/*
 * Downloads XML through XmlParser and turns its elements into lists of info, phototec or videotec
 * objects, reading each field from the first child text node of a named tag. getMainNews also
 * merges the parsed categories with the settings stored by param_cat: a saved category keeps its
 * selection and index, a new one gets the next free index, and the merged list is saved back.
 * getMainNews, getInfo and getGallery report any failure as a plain Exception without a message.
 * GetVideo instead swallows errors and returns whatever it has collected.
 */
package news.dz;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import param.info_categorie;
import param.param_cat;

public class data_news {
    /**
     * Saved settings are read before the download because both the new index numbering and the
     * visibility overrides below depend on them.
     */
    public static ArrayList<info> getMainNews(Context AppContext) throws Exception {
        //get  settings
        ArrayList<info_categorie> Saved_categories = param_cat.GetSettings(AppContext);

        //strore the new categories information from server
        ArrayList<info> server_categories = new ArrayList<info>();

        Document doc;
        String xmlString;
        int NumNode;

        // Every failure in this block, including a NullPointerException from a missing required
        // tag, ends in the generic Exception thrown by the catch.
        try {
            xmlString = XmlParser.GetXml();

            doc = XmlParser.XmlFromString(xmlString);
            NumNode = XmlParser.NumNode(doc);
            // A feed with no results is treated as an error, not as an empty list, so callers
            // never receive an empty category list from here.
            if (NumNode == 0) {
                throw new Exception();
            }
            // Saved categories are numbered 1..n (SaveCategories), so new ones start after n.
            int index = Saved_categories.size() + 1;
            NodeList nodelst;
            nodelst = doc.getElementsByTagName("result");
            // The bound comes from XmlParser.NumNode, not from nodelst.getLength(). If it is
            // larger, item(s) returns null, the next line throws, and the whole call fails.
            for (int s = 0; s < NumNode; s++) {
                info o = new info();
                Node InfoNode = nodelst.item(s);
                if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element Elmnt = (Element) InfoNode;

                    NodeList ElemntTitre;
                    Element NTitre;
                    // theme is optional. Without it the theme stays at the info default, and that
                    // value is what FindCategorie searches for below.
                    ElemntTitre = Elmnt.getElementsByTagName("theme");
                    if (ElemntTitre.getLength() != 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        o.settheme(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    // titre must exist, or NTitre is null and the next line throws. An empty titre
                    // element just leaves the title unset.
                    ElemntTitre = Elmnt.getElementsByTagName("titre");
                    NTitre = (Element) ElemntTitre.item(0);
                    if (NTitre.getChildNodes().getLength() > 0) {
                        o.setTitre(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    ElemntTitre = Elmnt.getElementsByTagName("resume");
                    NTitre = (Element) ElemntTitre.item(0);
                    if (NTitre.getChildNodes().getLength() > 0) {
                        o.setResume(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    ElemntTitre = Elmnt.getElementsByTagName("journal");
                    if (ElemntTitre != null && ElemntTitre.getLength() > 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        if (NTitre.getChildNodes().getLength() > 0) {
                            o.setJournalName(NTitre.getChildNodes().item(0).getNodeValue());
                        }
                    }

                    // imgUrl must exist and hold text. Otherwise item(0) is null and the whole
                    // load aborts.
                    ElemntTitre = Elmnt.getElementsByTagName("imgUrl");
                    NTitre = (Element) ElemntTitre.item(0);
                    o.setImg(NTitre.getChildNodes().item(0).getNodeValue());


                    ElemntTitre = Elmnt.getElementsByTagName("infoUrl");
                    if (ElemntTitre.getLength() != 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        o.setUrlNews(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    // count is parsed leniently through tryParse, so text such as "n/a" becomes 0.
                    // An empty count element still throws, because item(0) is null.
                    ElemntTitre = Elmnt.getElementsByTagName("count");
                    if (ElemntTitre.getLength() != 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        o.setCount(tryParse(NTitre.getChildNodes().item(0).getNodeValue()));
                    }

                    ElemntTitre = Elmnt.getElementsByTagName("categorie");
                    if (ElemntTitre.getLength() != 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        // "gallery" must match exactly, while "videos" is compared in lower case.
                        // So "Videos" maps to videos, "Gallery" falls through to news, and any
                        // other value is news.
                        if (NTitre.getChildNodes().item(0).getNodeValue().equals("gallery")) {
                            o.setDataType(dataType.gallery);
                        } else if (NTitre.getChildNodes().item(0).getNodeValue().toLowerCase().equals("videos")) {
                            o.setDataType(dataType.videos);
                        } else {
                            o.setDataType(dataType.news);
                        }
                    }

                    ElemntTitre = Elmnt.getElementsByTagName("defaultVal");
                    if (ElemntTitre.getLength() != 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        // The value "1" means visible and any other integer means hidden.
                        // Non-numeric text throws and aborts the load. Saved settings below can
                        // override this default.
                        o.setVisibility(Integer.parseInt(NTitre.getChildNodes().item(0).getNodeValue()) == 1);
                    }

                    //check categories witch have new info from saved categories
                    //then add them to categories
                    info_categorie inf = param_cat.FindCategorie(Saved_categories, o.gettheme());
                    if (inf != null) {
                        o.setVisibility(inf.selected == 1);
                        o.setIndex(inf.index);

                    } else {
                        o.setIndex(index);
                        index++;
                    }
                    //end of check
                    server_categories.add(o);
                }
            }
            // The full merged list is persisted, so the next call treats every category returned
            // here as a saved one.
            param_cat.SaveCategories(server_categories, AppContext);
            return server_categories;
        } catch (Exception e) {
            throw new Exception();
        }
    }

    /**
     * Parses an article list from the given url. Unlike getMainNews, theme is required here, and
     * there is no merging with settings.
     */
    public static ArrayList<info> getInfo(String url) throws Exception {
        ArrayList<info> journal_orders = new ArrayList<info>();
        String xmlString;
        Document doc;
        int NumNode;
        NodeList nodelst;

        try {
            xmlString = XmlParser.GetXml(url);
            doc = XmlParser.XmlFromString(xmlString);

            NumNode = XmlParser.NumNode(doc);
            if (NumNode == 0) {
                throw new Exception();
            }
            nodelst = doc.getElementsByTagName("result");
            for (int s = 0; s < NumNode; s++) {
                info o = new info();
                Node InfoNode = nodelst.item(s);
                if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element Elmnt = (Element) InfoNode;
                    NodeList ElemntTitre;
                    Element NTitre;

                    // theme, imgUrl, OriginalUrl and infoUrl must exist and hold text. titre and
                    // resume must exist but may be empty. journal and date may be absent.
                    NTitre = (Element) Elmnt.getElementsByTagName("theme").item(0);
                    o.settheme(NTitre.getChildNodes().item(0).getNodeValue());


                    NTitre = (Element) Elmnt.getElementsByTagName("titre").item(0);
                    if (NTitre.getChildNodes().getLength() > 0) {
                        o.setTitre(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    NTitre = (Element) Elmnt.getElementsByTagName("resume").item(0);
                    if (NTitre.getChildNodes().getLength() > 0) {
                        o.setResume(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    ElemntTitre = Elmnt.getElementsByTagName("journal");
                    if (ElemntTitre != null && ElemntTitre.getLength() > 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        if (NTitre.getChildNodes().getLength() > 0) {
                            o.setJournalName(NTitre.getChildNodes().item(0).getNodeValue());
                        }
                    }

                    ElemntTitre = Elmnt.getElementsByTagName("date");
                    if (ElemntTitre != null && ElemntTitre.getLength() > 0) {
                        NTitre = (Element) ElemntTitre.item(0);
                        if (NTitre.getChildNodes().getLength() > 0) {
                            // The date is kept as the raw string from the feed, and no parsing is
                            // done.
                            o.setPubDate(NTitre.getChildNodes().item(0).getNodeValue());
                        }
                    }

                    NTitre = (Element) Elmnt.getElementsByTagName("imgUrl").item(0);
                    o.setImg(NTitre.getChildNodes().item(0).getNodeValue());

                    NTitre = (Element) Elmnt.getElementsByTagName("OriginalUrl").item(0);
                    o.setOriginalUrl(NTitre.getChildNodes().item(0).getNodeValue());

                    NTitre = (Element) Elmnt.getElementsByTagName("infoUrl").item(0);
                    o.setUrlNews(NTitre.getChildNodes().item(0).getNodeValue());

                    journal_orders.add(o);
                }
            }
        } catch (Exception e) {
            throw new Exception();
        }
        // This is reached only if every result parsed, so a list from here is never partial.
        return journal_orders;
    }

    public static ArrayList<phototec> getGallery(String url) throws Exception {
        ArrayList<phototec> m_photo_all = new ArrayList<phototec>();

        Document doc = null;
        String xmlString;
        int NumNode;

        try {
            xmlString = XmlParser.GetXml(url);
            doc = XmlParser.XmlFromString(xmlString);
            // The feed must contain at least one PhotoTech element. The photos themselves are
            // counted separately below.
            NumNode = XmlParser.Num_Node(doc, "PhotoTech");
            if (NumNode == 0) {
                throw new Exception();
            }
            // The count comes from XmlParser.NumPhoto but indexes the "photo" node list. A count
            // larger than that list makes item(s) null and fails the whole gallery.
            int photoCount = XmlParser.NumPhoto(doc);
            NodeList nodelst = doc.getElementsByTagName("photo");
            for (int s = 0; s < photoCount; s++) {
                phototec o = new phototec();
                Node InfoNode = nodelst.item(s);
                if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element Elmnt = (Element) InfoNode;
                    Element NTitre;

                    // titre, resume and imgUrl are all required and must hold text for every
                    // photo. One incomplete photo discards the whole gallery.
                    NTitre = (Element) Elmnt.getElementsByTagName("titre").item(0);
                    o.setTitre(NTitre.getChildNodes().item(0).getNodeValue());

                    NTitre = (Element) Elmnt.getElementsByTagName("resume").item(0);
                    o.setResume(NTitre.getChildNodes().item(0).getNodeValue());

                    NTitre = (Element) Elmnt.getElementsByTagName("imgUrl").item(0);
                    o.setImg(NTitre.getChildNodes().item(0).getNodeValue());

                    m_photo_all.add(o);
                }
            }
        } catch (Exception e) {
            throw new Exception();
        }
        return m_photo_all;
    }

    /**
     * Unlike the other loaders, errors are not thrown. A failed download or a missing video tag
     * yields an empty list.
     */
    static ArrayList<videotec> GetVideo(String url) {
        ArrayList<videotec> m_video_all = new ArrayList<videotec>();
        try {
            String xmlString = XmlParser.GetXml(url);

            Document doc = XmlParser.XmlFromString(xmlString);
            int videoCount;
            Element Elmnt;
            NodeList nodelst = doc.getElementsByTagName("video");
            // The count is taken from the node list itself, so item(s) can never run past the end
            // here.
            videoCount = nodelst.getLength();
            if (videoCount == 0) {
                throw new Exception();
            }
            for (int s = 0; s < videoCount; s++) {
                videotec o = new videotec();
                Node InfoNode = nodelst.item(s);
                if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
                    Elmnt = (Element) InfoNode;
                    Element NTitre;

                    // titre and ybeId must exist and hold text. resume and time must exist but may
                    // be empty.
                    NTitre = (Element) Elmnt.getElementsByTagName("titre").item(0);
                    o.setTitre(NTitre.getChildNodes().item(0).getNodeValue());

                    NTitre = (Element) Elmnt.getElementsByTagName("ybeId").item(0);
                    o.setVid(NTitre.getChildNodes().item(0).getNodeValue());

                    NTitre = (Element) Elmnt.getElementsByTagName("resume").item(0);
                    if (NTitre.getChildNodes().getLength() > 0) {
                        o.setResume(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    NTitre = (Element) Elmnt.getElementsByTagName("time").item(0);
                    if (NTitre.getChildNodes().getLength() > 0) {
                        o.setTime(NTitre.getChildNodes().item(0).getNodeValue());
                    }

                    m_video_all.add(o);
                }

            }
        } catch (Exception e) {
        }
        // If one video fails to parse, the videos before it are still returned, so the list can be
        // partial without any sign to the caller.
        return m_video_all;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text. So "12"
     * gives 12, while "abc" and null both give 0.
     */
    public static Integer tryParse(String obj) {
        Integer retVal;
        try {
            retVal = Integer.parseInt(obj);
        } catch (NumberFormatException nfe) {
            retVal = 0;
        }
        return retVal;
    }
}
