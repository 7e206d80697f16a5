package base

typealias ItemAdapter = app.ui.BaseHolderAdapter
