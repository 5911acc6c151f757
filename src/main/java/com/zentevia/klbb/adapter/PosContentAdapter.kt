package com.zentevia.klbb.adapter

import com.velrorio.base.basic.BaseAdapter
import com.zentevia.klbb.model.resp.PosQueryBean

/** Rows of the terminal query list, with the list-state footer. */
typealias PosContentAdapter = BaseAdapter<PosQueryBean.ContentBean>
