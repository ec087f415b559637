/*
 * Groups Description lists into a hot list plus one list per capital letter, each field with its
 * own getter and setter that store and return the reference unchanged. The letters present are A,
 * B, C, D, F, G, H, J, K, L, M, N, P, Q, R, S, T, W, X, Y and Z, twenty-one in all, with no field
 * for E, I, O, U or V. Any field never set stays null rather than empty.
 */
package com.telvora.joyonetone.bean.getcities.getlettercities;

import com.telvora.joyonetone.bean.getcities.Description;

import java.util.List;

public class Data {
	/**
	 * Kept separate from the letter lists, and nothing here links it to them, so a Description can
	 * appear both here and under its letter.
	 */
	private List<Description> hot;
	private List<Description> A;
	private List<Description> B;
	private List<Description> C;
	private List<Description> D;
	private List<Description> F;
	private List<Description> G;
	private List<Description> H;
	private List<Description> J;
	private List<Description> K;
	private List<Description> L;
	private List<Description> M;
	private List<Description> N;
	private List<Description> P;
	private List<Description> Q;
	private List<Description> R;
	private List<Description> S;
	private List<Description> T;
	private List<Description> W;
	private List<Description> X;
	private List<Description> Y;
	private List<Description> Z;

	/**
	 * Accessors follow the field order: hot first, then one getter and setter pair per letter,
	 * getter before setter.
	 */
	public List<Description> getHot() {
		return hot;
	}

	public void setHot(List<Description> hot) {
		this.hot = hot;
	}

	public List<Description> getA() {
		return A;
	}

	/**
	 * Parameter names are lowercase and so differ from the uppercase fields, because Java names
	 * are case-sensitive. Each letter's accessor pair keeps the uppercase letter in its name, as
	 * in getA and setA.
	 */
	public void setA(List<Description> a) {
		this.A = a;
	}

	public List<Description> getB() {
		return B;
	}

	public void setB(List<Description> b) {
		this.B = b;
	}

	public List<Description> getC() {
		return C;
	}

	public void setC(List<Description> c) {
		this.C = c;
	}

	public List<Description> getD() {
		return D;
	}

	public void setD(List<Description> d) {
		this.D = d;
	}

	public List<Description> getF() {
		return F;
	}

	public void setF(List<Description> f) {
		this.F = f;
	}

	public List<Description> getG() {
		return G;
	}

	public void setG(List<Description> g) {
		this.G = g;
	}

	public List<Description> getH() {
		return H;
	}

	public void setH(List<Description> h) {
		this.H = h;
	}

	public List<Description> getJ() {
		return J;
	}

	public void setJ(List<Description> j) {
		this.J = j;
	}

	public List<Description> getK() {
		return K;
	}

	public void setK(List<Description> k) {
		this.K = k;
	}

	public List<Description> getL() {
		return L;
	}

	public void setL(List<Description> l) {
		this.L = l;
	}

	public List<Description> getM() {
		return M;
	}

	public void setM(List<Description> m) {
		this.M = m;
	}

	public List<Description> getN() {
		return N;
	}

	public void setN(List<Description> n) {
		this.N = n;
	}

	public List<Description> getP() {
		return P;
	}

	public void setP(List<Description> p) {
		this.P = p;
	}

	public List<Description> getQ() {
		return Q;
	}

	public void setQ(List<Description> q) {
		this.Q = q;
	}

	public List<Description> getR() {
		return R;
	}

	public void setR(List<Description> r) {
		this.R = r;
	}

	public List<Description> getS() {
		return S;
	}

	public void setS(List<Description> s) {
		this.S = s;
	}

	public List<Description> getT() {
		return T;
	}

	public void setT(List<Description> t) {
		this.T = t;
	}

	public List<Description> getW() {
		return W;
	}

	public void setW(List<Description> w) {
		this.W = w;
	}

	public List<Description> getX() {
		return X;
	}

	public void setX(List<Description> x) {
		this.X = x;
	}

	public List<Description> getY() {
		return Y;
	}

	public void setY(List<Description> y) {
		this.Y = y;
	}

	public List<Description> getZ() {
		return Z;
	}

	public void setZ(List<Description> z) {
		this.Z = z;
	}

}
