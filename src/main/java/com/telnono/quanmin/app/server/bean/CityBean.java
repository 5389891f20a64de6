/*
 * Maps a reply whose data object has one key per letter, each holding a list of entries with name,
 * pinyin and code strings. DataBean declares 22 such lists, A to Z without I, O, U and V, and a
 * key outside those has no field to land in. Each letter has its own element class, but every one
 * besides ABean extends it without adding anything, so every entry has the same three fields.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class CityBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Each list is null when its letter is missing from the reply, so a caller walking all
         * letters must skip nulls rather than assume empty lists.
         */
        private List<ABean> A;
        private List<BBean> B;
        private List<CBean> C;
        private List<DBean> D;
        private List<EBean> E;
        private List<FBean> F;
        private List<GBean> G;
        private List<HBean> H;
        private List<JBean> J;
        private List<KBean> K;
        private List<LBean> L;
        private List<MBean> M;
        private List<NBean> N;
        private List<PBean> P;
        private List<QBean> Q;
        private List<RBean> R;
        private List<SBean> S;
        private List<TBean> T;
        private List<WBean> W;
        private List<XBean> X;
        private List<YBean> Y;
        private List<ZBean> Z;

        /**
         * The getters return the lists themselves, so adding or removing entries through them
         * changes this bean.
         */
        public List<ABean> getA() { return A; }
        public void setA(List<ABean> A) { this.A = A; }
        public List<BBean> getB() { return B; }
        public void setB(List<BBean> B) { this.B = B; }
        public List<CBean> getC() { return C; }
        public void setC(List<CBean> C) { this.C = C; }
        public List<DBean> getD() { return D; }
        public void setD(List<DBean> D) { this.D = D; }
        public List<EBean> getE() { return E; }
        public void setE(List<EBean> E) { this.E = E; }
        public List<FBean> getF() { return F; }
        public void setF(List<FBean> F) { this.F = F; }
        public List<GBean> getG() { return G; }
        public void setG(List<GBean> G) { this.G = G; }
        public List<HBean> getH() { return H; }
        public void setH(List<HBean> H) { this.H = H; }
        public List<JBean> getJ() { return J; }
        public void setJ(List<JBean> J) { this.J = J; }
        public List<KBean> getK() { return K; }
        public void setK(List<KBean> K) { this.K = K; }
        public List<LBean> getL() { return L; }
        public void setL(List<LBean> L) { this.L = L; }
        public List<MBean> getM() { return M; }
        public void setM(List<MBean> M) { this.M = M; }
        public List<NBean> getN() { return N; }
        public void setN(List<NBean> N) { this.N = N; }
        public List<PBean> getP() { return P; }
        public void setP(List<PBean> P) { this.P = P; }
        public List<QBean> getQ() { return Q; }
        public void setQ(List<QBean> Q) { this.Q = Q; }
        public List<RBean> getR() { return R; }
        public void setR(List<RBean> R) { this.R = R; }
        public List<SBean> getS() { return S; }
        public void setS(List<SBean> S) { this.S = S; }
        public List<TBean> getT() { return T; }
        public void setT(List<TBean> T) { this.T = T; }
        public List<WBean> getW() { return W; }
        public void setW(List<WBean> W) { this.W = W; }
        public List<XBean> getX() { return X; }
        public void setX(List<XBean> X) { this.X = X; }
        public List<YBean> getY() { return Y; }
        public void setY(List<YBean> Y) { this.Y = Y; }
        public List<ZBean> getZ() { return Z; }
        /**
         * Each setter replaces a whole list; passing null clears that letter.
         */
        public void setZ(List<ZBean> Z) { this.Z = Z; }

        /**
         * Has the same name, pinyin and code fields as CityLocation, so an entry can be copied
         * into one field by field before saving it through CityLocationDao.
         */
        public static class ABean {
            private String name;
            private String pinyin;
            private String code;

            /**
             * Name and pinyin stay exactly as received; nothing here sorts the entries or checks
             * that pinyin matches its letter.
             */
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPinyin() { return pinyin; }
            public void setPinyin(String pinyin) { this.pinyin = pinyin; }
            /**
             * code is the key CityLocationDao uses, so entries sharing a code would collapse into
             * one row if saved.
             */
            public String getCode() { return code; }
            public void setCode(String code) { this.code = code; }
        }

        /**
         * An empty subclass that inherits ABean's fields and accessors, so code reading BBean
         * entries can treat them as ABean.
         */
        public static class BBean extends ABean {}

        public static class CBean extends ABean {}

        public static class DBean extends ABean {}

        public static class EBean extends ABean {}

        public static class FBean extends ABean {}

        public static class GBean extends ABean {}

        public static class HBean extends ABean {}

        public static class JBean extends ABean {}

        public static class KBean extends ABean {}

        public static class LBean extends ABean {}

        public static class MBean extends ABean {}

        public static class NBean extends ABean {}

        public static class PBean extends ABean {}

        public static class QBean extends ABean {}

        public static class RBean extends ABean {}

        public static class SBean extends ABean {}

        public static class TBean extends ABean {}

        public static class WBean extends ABean {}

        public static class XBean extends ABean {}

        public static class YBean extends ABean {}

        public static class ZBean extends ABean {}
    }
}
